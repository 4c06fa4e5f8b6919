package lib.media.business.album.play.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Keeps a list row and the views found in it, so a reused row is not searched again.
 */
public class ItemHolder {
    public View rootView;
    public SparseArray<View> views = new SparseArray<>();

    public ItemHolder(View rootView) {
        this.rootView = rootView;
        rootView.setTag(this);
    }

    /** The holder of convertView when it has one, otherwise a new row inflated from layoutId. */
    public static ItemHolder get(Context context, View convertView, int layoutId) {
        if (convertView != null && convertView.getTag() instanceof ItemHolder) {
            return (ItemHolder) convertView.getTag();
        }
        return new ItemHolder(LayoutInflater.from(context).inflate(layoutId, null));
    }

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getRootView() {
        return rootView;
    }
}
