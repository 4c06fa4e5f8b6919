/*
 * Builds and binds a poster card for one feed item in a BloomAlbumAdapter list, and routes its
 * tap. createViewHolder inflates the grid cell with the Context given at construction.
 * bindViewHolder reads the DQFeedItem at the position, fills the name, poster and episode label,
 * and wires the click to open(). open() either acts on the item's jump link or builds an AlbumInfo
 * and posts it on the MessageBus as a play request.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.message.BBMessage;

import app.helper.CollectionUtils;
import app.helper.StringUtils;
import app.messagebus.bus.MessageBus;
import app.render.ItemRender;
import lib.client.common.utils.DownloadAdder;

/**
 * A small poster card (type 17), three to a row. A tap follows the item's jump link when it has
 * one (2 web page, 3 outside app, 4 download/open), and opens the player otherwise.
 */
public class BloomSmallImgRender implements ItemRender<BloomAlbumAdapter, BloomSmallImgRender.SmallImgViewHolder> {
    public Context context;
    public ChannelCategoryBean.CategoryItem category;
    public String tag;

    public BloomSmallImgRender(Context context, ChannelCategoryBean.CategoryItem category, String tag) {
        this.context = context;
        this.category = category;
        this.tag = tag;
    }

    public static class SmallImgViewHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView name;
        public TextView categoryMask;

        public SmallImgViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.poster);
            name = (TextView) itemView.findViewById(R.id.name);
            categoryMask = (TextView) itemView.findViewById(R.id.category_mask);
        }
    }

    @Override
    public SmallImgViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.mv_single_grid_item, parent, false);
        return new SmallImgViewHolder(view);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, SmallImgViewHolder holder, int position) {
        // The cast requires that the adapter hold a DQFeedItem at every position routed to this
        // render; any other type throws ClassCastException here.
        final DQFeedItem item = (DQFeedItem) adapter.getFeedItems().get(position);
        holder.name.setText(item.getName());
        GlideUtils.getInstance().LoadNewContextBitmap(context, item.getPoster(), holder.poster,
                R.drawable.bb_default_placeholder, R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
        // Holders are recycled, so the GONE branch must also hide a label that an earlier item
        // made visible.
        if (TextUtils.isEmpty(item.getEpisode())) {
            holder.categoryMask.setVisibility(View.GONE);
        } else {
            holder.categoryMask.setVisibility(View.VISIBLE);
            holder.categoryMask.setText(item.getEpisode());
        }
        // A fresh listener is set on each bind and captures the item bound now, so a recycled row
        // opens its current item, not a previous one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(item);
            }
        });
    }

    public final void open(DQFeedItem item) {
        String jumpType = item.getJumpType();
        String jumpUrl = item.getJumpUrl();
        // The link path needs both jumpType and jumpUrl to be non-empty. For example, jumpType "2"
        // with an empty URL falls through to the player.
        if (!StringUtils.isEmpty(jumpType) && !StringUtils.isEmpty(jumpUrl)) {
            if (jumpType.contentEquals("2")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", jumpUrl);
                intent.putExtra("loadType", "推广");
                intent.putExtra("jumpType", 1);
                // The context may be any Context, and starting an activity from a non-Activity
                // context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (jumpType.contentEquals("3")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // startActivity throws ActivityNotFoundException when no app takes the URI;
                // catching it turns such a tap into a no-op instead of a crash.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no installed app handles this link
                }
            } else if (jumpType.contentEquals("4")) {
                DownloadAdder.addDownload(jumpUrl);
            }
            // Any other non-empty type, such as "5", also returns here, so the tap does nothing
            // and the player is not opened.
            return;
        }
        AlbumInfo info = new AlbumInfo();
        // The item's aid serves as both pid and closurePid.
        info.pid = item.getAid();
        info.closurePid = item.getAid();
        info.title = item.getName();
        info.source = CollectionUtils.parseSource(item.getSource());
        info.collectionId = item.getCollectId();
        info.categoryEn = item.getCategoryEn();
        // The play page is requested through message code 1 on the bus rather than started here,
        // so it opens only where that message is handled.
        MessageBus.getInstance().post(new BBMessage(1, new ClosurePlayActivityConfig(context).create(info)));
    }
}
