package com.quavolin.android.client.component.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over an array of items; subclasses make the rows.
 */
public abstract class BBBaseArrayAdapter<T> extends BaseAdapter {
    public Context context;
    public List<T> items = new ArrayList<>();

    public BBBaseArrayAdapter(Context context) {
        this.context = context;
    }

    /** Appends the items; a null list adds nothing. */
    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
