package com.quavolin.android.client.component.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that setList replaces; subclasses make the rows.
 */
public abstract class BBBaseAdapter extends BaseAdapter {
    public Context context;
    public List list = new ArrayList();

    public BBBaseAdapter(Context context) {
        this.context = context;
    }

    /** A null list empties the adapter; the caller notifies. */
    public void setList(List list) {
        this.list = list == null ? new ArrayList() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < getCount() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
