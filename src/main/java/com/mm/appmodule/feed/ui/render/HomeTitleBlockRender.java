/*
 * Binds a DQCardTitleItem to a title row and, for channel blocks, wires the more button to a
 * channel detail page. bindViewHolder sets the title, then either hides the more button and clears
 * its listener, or shows it with a click handler. That handler finds the navigator entry whose
 * categoryEn matches the item's. It builds a NavigationItem and a filter key from that entry and
 * the item, and dispatches them on the MessageBus as message 1.
 */
package com.mm.appmodule.feed.ui.render;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.messagebus.message.BBMessage;

import app.messagebus.bus.MessageBus;
import app.render.ItemRender;

/**
 * A block's title row (type 24). A channel block's title (layoutType 1) also shows "更多", which
 * opens the block's own channel page (the navigator block's entry of the block's categoryEn) with
 * the block's genre and area, as the channel tab's filter buttons ask them.
 */
public class HomeTitleBlockRender implements ItemRender<BloomAlbumAdapter, HomeTitleBlockRender.TitleViewHolder> {
    /**
     * Set from the constructor; bindViewHolder reads from the adapter passed to it instead.
     */
    public BloomAlbumAdapter adapter;

    /** The first commit's adapter passes its category, as to every render; the title row reads none of it. */
    public HomeTitleBlockRender(ChannelCategoryBean.CategoryItem category, BloomAlbumAdapter adapter) {
        this.adapter = adapter;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView more;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.block_title);
            more = (TextView) itemView.findViewById(R.id.block_more);
        }
    }

    @Override
    public TitleViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_title_block, parent, false);
        return new TitleViewHolder(view);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, TitleViewHolder holder, int position) {
        final DQCardTitleItem item = (DQCardTitleItem) adapter.getFeedItems().get(position);
        holder.title.setText(item.title);
        if (item.layoutType != 1) {
            holder.more.setVisibility(View.GONE);
            // Holders are recycled, so the listener left by an earlier channel block must be
            // cleared as well as hidden.
            holder.more.setOnClickListener(null);
            return;
        }
        holder.more.setVisibility(View.VISIBLE);
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelCategoryBean.NavigationItem navigation = null;
                // A null navigator bean skips the loop. The loop does not stop at a match, so when
                // several entries share the categoryEn, the last one wins.
                for (int i = 0; item.mNavigatorBlockBean != null && i < item.mNavigatorBlockBean.contentList.size(); i++) {
                    PersonBlockBean.PersonBlockContentBean channel = item.mNavigatorBlockBean.contentList.get(i);
                    // Each entry's categoryEn must be non-null for equals to be called. A null
                    // item.categoryEn matches no entry.
                    if (channel.categoryEn.equals(item.categoryEn)) {
                        navigation = new ChannelCategoryBean.NavigationItem();
                        navigation.id = channel.id;
                        navigation.navi_name = channel.title;
                        navigation.categoryEn = channel.categoryEn;
                    }
                }
                // With no matching entry the tap does nothing.
                if (navigation == null) {
                    return;
                }
                ChannelFilterCatalogBean.ChannelFilterKeyBean key = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
                key.show_name = item.title;
                // category is the matched entry's title, while show_name is the block's own title.
                key.category = navigation.navi_name;
                key.subCat = item.subCat;
                key.area = item.areaEn;
                MessageBus.getInstance().dispatchMessage(new BBMessage(1,
                        new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance()).create(navigation, false, key, null)));
            }
        });
    }
}
