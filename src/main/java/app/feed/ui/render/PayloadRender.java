package app.feed.ui.render;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.render.ItemRender;

/**
 * A render that can update part of a row from the payloads of a notifyItemChanged.
 */
public interface PayloadRender<A, VH extends RecyclerView.ViewHolder> extends ItemRender<A, VH> {

    void bindPayloads(A adapter, VH holder, int position, List<Object> payloads);
}
