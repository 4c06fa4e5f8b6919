/*
 * Renders ad rows. createViewHolder gives an empty full-width FrameLayout. bindViewHolder looks up
 * the feed item at the position, takes its gdtAdview if set and otherwise ttAdview's express view,
 * then moves that view into the frame. A row whose item is not a DQFeedItem, or holds neither
 * view, is hidden.
 */
package com.mm.appmodule.feed.ui.render;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;

import app.render.ItemRender;

/**
 * A feed ad slot (type 15) of one channel: shows the item's loaded ad view, and nothing (a hidden
 * row) when the item holds no ad.
 */
public class BloomNewAdRender implements ItemRender<BloomAlbumAdapter, BloomNewAdRender.AdViewHolder> {
    public String channelId;

    public BloomNewAdRender(String channelId) {
        this.channelId = channelId;
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        public AdViewHolder(FrameLayout itemView) {
            super(itemView);
            container = itemView;
        }
    }

    @Override
    public AdViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new AdViewHolder(container);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, AdViewHolder holder, int position) {
        // position indexes getFeedItems, so the adapter's row positions must match that list.
        DQBaseFeedItem item = adapter.getFeedItems().get(position);
        View adView = null;
        if (item instanceof DQFeedItem) {
            DQFeedItem feedItem = (DQFeedItem) item;
            if (feedItem.getGdtAdview() != null) {
                adView = feedItem.getGdtAdview();
            } else if (feedItem.getTTAdview() != null) {
                adView = feedItem.getTTAdview().getExpressAdView();
            }
        }
        // Cleared before any check, so a recycled frame never keeps another row's ad, whether or
        // not this row has one.
        holder.container.removeAllViews();
        if (adView == null) {
            // GONE takes the frame out of layout, so a missing ad leaves no gap in the list.
            holder.container.setVisibility(View.GONE);
            return;
        }
        // An ad view may still sit in a recycled row.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // Restored because a recycled frame may have been hidden by an earlier bind that had no
        // ad.
        holder.container.setVisibility(View.VISIBLE);
        holder.container.addView(adView);
    }
}
