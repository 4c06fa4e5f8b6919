/*
 * Renders the focus row of the album adapter. createViewHolder builds a HomeFocusView in code, and
 * bindViewHolder gives it the adapter's whole data list rather than an item picked by position.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.widget.viewpager.HomeFocusView;

import app.helper.ToastUtils2;
import app.render.ItemRender;

/**
 * A focus row (type 26): the page's focus items (the adapter's data list) in a HomeFocusView.
 */
public class BloomFocusViewRender implements ItemRender<BloomAlbumAdapter, BloomFocusViewRender.FocusViewHolder> {
    public Context context;

    public BloomFocusViewRender(Context context) {
        this.context = context;
    }

    public static class FocusViewHolder extends RecyclerView.ViewHolder {
        public HomeFocusView focusView;

        public FocusViewHolder(HomeFocusView itemView) {
            super(itemView);
            focusView = itemView;
        }
    }

    @Override
    public FocusViewHolder createViewHolder(ViewGroup parent) {
        HomeFocusView focusView = new HomeFocusView(context);
        // The height is half the screen width, so the row is a 2:1 box; for example, a width of
        // 1080 gives a height of 540.
        focusView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils2.getScreenWidth() / 2));
        return new FocusViewHolder(focusView);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, FocusViewHolder holder, int position) {
        // position is not read, so every bind hands the same full list to the view.
        holder.focusView.setData(adapter.getDataList());
    }
}
