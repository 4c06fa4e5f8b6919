package app.render;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Makes and fills the rows of one view type of a list; the adapter keeps one render per type.
 * A is the adapter the rows belong to, VH the row's holder.
 */
public interface ItemRender<A, VH extends RecyclerView.ViewHolder> {

    VH createViewHolder(ViewGroup parent);

    void bindViewHolder(A adapter, VH holder, int position);
}
