/*
 * Adapts a list of ViewComponent objects to a list view: each component builds its own row in
 * createView and then fills it in bindView. setItems replaces the contents of the adapter's own
 * list, and every position gets its own view type, so a recycled row only comes back to the
 * component that made it.
 */
package app.album.half.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.NonNull;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import app.closure.base.ViewComponent;
import app.helper.Logger;

public class AlbumHalfAdapter extends BBBaseAdapter {
    public List<ViewComponent> items = new ArrayList<>();
    public Activity activity;

    public AlbumHalfAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public synchronized void setItems(@NonNull List<ViewComponent> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each in-range position is its own type, and anything past the end shares type size. With
        // 3 items that gives types 0, 1, 2 and 3, which matches getViewTypeCount of 4.
        final int size = items.size();
        return i < size ? i : size;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewComponent controller = null;
        View currentView = convertView;
        // Positions outside the list hand convertView back unchanged.
        if (i < items.size()) {
            controller = items.get(i);
            Logger.debug("trace", "controller类型 = " + controller);
            Logger.debug("ss", controller.getClass().getSimpleName()+" AlbumHalfAdapter getView : " + i);
            currentView = controller.createView(i, convertView, viewGroup);
            if (currentView != null) {
                currentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                controller.bindView(currentView);
            }
        }

        return currentView;
    }

    @Override
    public int getViewTypeCount() {
        return items.size() + 1;
    }

}
