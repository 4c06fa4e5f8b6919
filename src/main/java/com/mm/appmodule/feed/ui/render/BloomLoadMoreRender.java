/*
 * Renders the footer row as a grey, centred TextView built in code and 44 dp tall. On each bind it
 * sets the text from the extra tag of the adapter's LoadMoreModel. Loading, no more and error each
 * get their own message. STATE_DONE and any other value clear the text, so the row stays but shows
 * nothing.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.feed.ui.loadMoreRecyle.LoadMoreModel;

import app.helper.ToastUtils2;
import app.render.ItemRender;

/**
 * The feed's last row (type 25): says what the next-page load is doing, from the adapter's
 * LoadMoreModel.
 */
public class BloomLoadMoreRender implements ItemRender<BloomAlbumAdapter, BloomLoadMoreRender.LoadMoreViewHolder> {
    public Context context;

    public BloomLoadMoreRender(Context context) {
        this.context = context;
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public LoadMoreViewHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }

    @Override
    public LoadMoreViewHolder createViewHolder(ViewGroup parent) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        // setTextSize with one argument takes scaled pixels, so this is 13 sp and follows the
        // user's font scale.
        text.setTextSize(13);
        // dpToPx turns 44 dp into pixels, so the row keeps the same physical height across screen
        // densities.
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils2.dpToPx(44)));
        return new LoadMoreViewHolder(text);
    }

    /**
     * The text is set only here, so after the adapter changes the tag it must rebind this row
     * before the new message shows.
     */
    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, LoadMoreViewHolder holder, int position) {
        switch (adapter.getLoadMoreModel().getExtraTag()) {
            case LoadMoreModel.STATE_LOADING:
                holder.text.setText("正在加载…");
                break;
            case LoadMoreModel.STATE_NO_MORE:
                holder.text.setText("没有更多了");
                break;
            case LoadMoreModel.STATE_ERROR:
                holder.text.setText("加载失败，请上滑重试");
                break;
            default:
                holder.text.setText("");
                break;
        }
    }
}
