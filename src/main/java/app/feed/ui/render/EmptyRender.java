/*
 * Gives rows a bare View with no content and no height, so they take no space on screen.
 */
package app.feed.ui.render;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.render.ItemRender;

/**
 * The render of a type no other render knows: an empty row of no height.
 */
public class EmptyRender implements ItemRender<Object, EmptyRender.EmptyViewHolder> {

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public EmptyViewHolder createViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // The parent is the RecyclerView, so its LayoutParams type is used; height 0 hides the row
        // while the width still matches the parent.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new EmptyViewHolder(view);
    }

    /**
     * Left empty, since the view shows no data.
     */
    @Override
    public void bindViewHolder(Object adapter, EmptyViewHolder holder, int position) {
    }
}
