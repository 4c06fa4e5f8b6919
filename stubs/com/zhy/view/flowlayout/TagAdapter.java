// Stand-in for the FlowLayout library's tag adapter (not served by any registry): holds the tag items; getView() makes a
// tag's view and setSelected() says whether a tag starts selected.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> datas;

    public TagAdapter(T[] datas) {
        this.datas = datas == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(datas));
    }

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /** Makes the view of the tag at position. */
    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }

    int count() {
        return datas.size();
    }

    T item(int position) {
        return datas.get(position);
    }
}
