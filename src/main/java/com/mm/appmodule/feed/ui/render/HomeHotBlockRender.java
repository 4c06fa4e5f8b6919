/*
 * Renders a recommended-channel block as a poster grid plus a row of tail buttons. bindViewHolder
 * casts the feed item at the position to DQHomeHotCard. When its albumList is non-empty,
 * renderCards rebuilds both GridLayouts, inflating one view per album and one per tail type. A
 * poster tap starts playback or follows the album's jump_type. The swap tail asks the card to
 * exchange its albumList and then rebinds the position through notifyItemChanged. The other tail
 * opens a filtered channel page built from the first album. The holder keeps the recommend grid
 * hidden and shows only the hot and tail grids.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.config.ChannelDetailItemActivityConfig;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.helper.DisplayUtils;
import lib.client.common.utils.DownloadAdder;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.render.ItemRender;

/**
 * 推荐频道 'block' render
 */
public class HomeHotBlockRender implements ItemRender<BloomAlbumAdapter, HomeHotBlockRender.HomeHotBlockViewHolder> {
    // 三列海报宽度：屏幕宽度减去24dp边距后三等分
    public static final int itemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dp2px(BloomBaseApplication.getInstance(), 6 * 4)) / 3;

    /**
     * The click handlers read this through getCategoryItem. A non-empty channel_name adds
     * page_category to poster-click events, and the item also seeds the navigation target of the
     * "more" tail.
     */
    public ChannelCategoryBean.CategoryItem categoryItem;

    public HomeHotBlockRender(ChannelCategoryBean.CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @NonNull
    @Override
    public HomeHotBlockViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_recommend_block, parent, false);
        return new HomeHotBlockViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull BloomAlbumAdapter adapter,
                               @NonNull HomeHotBlockViewHolder holder, final int position) {
        // Unchecked cast: only positions holding a DQHomeHotCard may be routed to this render.
        DQHomeHotCard dqHomeHotCard = (DQHomeHotCard) adapter.getFeedItems().get(position);
        int cardSize =  adapter.getFeedItems().size();
        // An empty albumList skips the whole rebuild, tail row included, so both grids are
        // cleared instead.
        if(dqHomeHotCard.albumList.size() != 0)
            renderCards(adapter, cardSize, position, holder, dqHomeHotCard, dqHomeHotCard.albumList, 1);
        else {
            holder.hotGrid.removeAllViews();
            holder.tailGrid.removeAllViews();
        }
    }

    /**
     * Rebuilds both grids from scratch on every call. All children are removed and a fresh view is
     * inflated per album and per tail type, so no child carries state from an earlier bind.
     * Callers pass a non-empty albumList, and the "more" tail relies on that.
     */
    public final void renderCards(BloomAlbumAdapter adapter, int cardSize, int position, @NonNull HomeHotBlockViewHolder holder, DQHomeHotCard dqHomeHotCard, final ArrayList<ThirdSourceBean> albumList, int type) {
        GridLayout hotGrid = holder.hotGrid;
        GridLayout tailGrid = holder.tailGrid;
        hotGrid.removeAllViews();
        tailGrid.removeAllViews();
        // The row count is the card's exchange page size divided by three with integer division,
        // so 6 and 7 both give 2 rows. The column count is not set here.
        hotGrid.setRowCount(dqHomeHotCard.getExchangePageNumber() / 3);
        // hot模块
        for(int i = 0; i < albumList.size(); i++) {
            ViewGroup childContainer = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.mv_single_grid_item, hotGrid, false);
            LinearLayout root = childContainer.findViewById(R.id.root);
            TextView name = childContainer.findViewById(R.id.name);
            ImageView poster = childContainer.findViewById(R.id.poster);
            TextView categoryMask = childContainer.findViewById(R.id.category_mask);
            TextView cornerMask = childContainer.findViewById(R.id.corner_mask);

            // Each poster is itemWidth wide with a 2:3 shape. itemWidth is computed once at class
            // initialisation. On a 1080 px screen at density 3, 24 dp is 72 px, so each poster is
            // (1080 - 72) / 3 = 336 px wide and 336 * 3 / 2 = 504 px tall.
            root.getLayoutParams().width = itemWidth;
            poster.getLayoutParams().width = itemWidth;
            poster.getLayoutParams().height = itemWidth * 3 / 2;

            // An entry whose data is not AlbumInfo still gets an empty child view, plus a click
            // listener that does nothing.
            if(albumList.get(i).data instanceof AlbumInfo) {
                AlbumInfo albumInfo = (AlbumInfo) albumList.get(i).data;
                name.setText(albumInfo.title);
                // An empty cover skips loading. Because the view is newly inflated, no image from
                // another album can remain in it.
                if(!TextUtils.isEmpty(albumInfo.cover))
                    GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), albumInfo.cover, poster,
                            R.drawable.bb_default_placeholder, R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
                // Both masks are only ever made visible. An album without an episode or cornermark
                // keeps the freshly inflated view's default visibility.
                if(!TextUtils.isEmpty(albumInfo.episode)) {
                    categoryMask.setVisibility(View.VISIBLE);
                    categoryMask.setText(albumInfo.getEpisodeTitle());
                }
                if(!TextUtils.isEmpty(albumInfo.cornermark)) {
                    cornerMask.setVisibility(View.VISIBLE);
                    cornerMask.setText(albumInfo.cornermark);
                    if(!TextUtils.isEmpty(albumInfo.cornermark_color)) {
                        // A color without a leading # gets one, e.g. "ff3300" becomes "#ff3300".
                        // The album's field itself is rewritten, so later binds of the same album
                        // skip this step. A string Color.parseColor cannot read throws
                        // IllegalArgumentException.
                        if(!albumInfo.cornermark_color.startsWith("#"))
                            albumInfo.cornermark_color = "#" + albumInfo.cornermark_color;
                        cornerMask.setBackground(ToastUtils2.createRoundDrawable(3, Color.parseColor(albumInfo.cornermark_color)));
                    }
                }
            }

            hotGrid.addView(childContainer);
            // The index is stored as the view's tag and read back at click time, to pick the album
            // from the albumList this call received.
            childContainer.setTag(i);
            childContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if(albumList.get(index).data instanceof AlbumInfo) {
                        AlbumInfo albumCardItem = (AlbumInfo) albumList.get(index).data;
                        // Routing matches the horizontal strip. Missing jump fields mean playback
                        // via message 1 and a poster event. Otherwise jump_type "2" opens
                        // WebViewActivity, "3" sends a VIEW intent and "4" starts a download, and
                        // the jump event is logged for any type.
                        if(StringUtils.isEmpty(albumCardItem.jump_type) || StringUtils.isEmpty(albumCardItem.jump_url)) {
                            MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumCardItem)));
                            Map<String, String> map = new HashMap<>();
                            map.put("page_from", "home_recommend_hot");
                            map.put("video_title", albumCardItem.title);
                            if(getCategoryItem() != null && !StringUtils.isEmpty(getCategoryItem().channel_name))
                              map.put("page_category", getCategoryItem().channel_name);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event",map);
                        } else {
                            if(albumCardItem.jump_type.contentEquals("2")) {
                                Intent intent = new Intent();
                                intent.putExtra("url", albumCardItem.jump_url);
                                intent.putExtra("loadType", "推广");
                                intent.putExtra("jumpType", 1);
                                intent.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from
                                // the application context rather than an Activity.
                                BloomBaseApplication.getInstance().startActivity(intent);
                            } else if(albumCardItem.jump_type.contentEquals("3")) {
                                Uri uri = Uri.parse(albumCardItem.jump_url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    BloomBaseApplication.getInstance().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // A URI that no installed app handles throws
                                    // ActivityNotFoundException, which is only printed.
                                    e.printStackTrace();
                                }
                            } else if(albumCardItem.jump_type.contentEquals("4")) {
                                DownloadAdder.addDownload(albumCardItem.jump_url);
                            }
                            Map<String, String> map = new HashMap<>();
                            map.put("jump_type", albumCardItem.jump_type);
                            map.put("jump_url", albumCardItem.jump_url);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", map);
                        }
                    }
                }
            });
        }

        // 尾部tail模块：换一换 / 更多精彩视频
        int tailNumber = dqHomeHotCard.tailTypeArrayList.size();
        // There is one column per tail type, and each tail cell gets an equal share of the screen
        // width; e.g. two tails on a 1080 px screen are 540 px each.
        tailGrid.setColumnCount(tailNumber);
        for(int i = 0; i < tailNumber; i++) {
            ViewGroup childContainer = (ViewGroup) LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.blockcard_tail_item, tailGrid, false);
            LinearLayout root = childContainer.findViewById(R.id.blockcard_tail_item);
            root.getLayoutParams().width = ToastUtils2.getScreenWidth() / tailNumber;
            TextView textView = childContainer.findViewById(R.id.tail_text);
            ImageView imageView = childContainer.findViewById(R.id.tail_image);
            // TYPE_EXCHANGE gets the swap button; every other tail type gets the "more" button.
            if(dqHomeHotCard.tailTypeArrayList.get(i) == DQBaseFeedItem.BlockTailType.TYPE_EXCHANGE) {
                textView.setText("换一换");
                childContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The card changes its own albumList. notifyItemChanged then rebinds this
                        // position, which rebuilds both grids from the new list. The position is
                        // read from the holder at click time.
                        int currentPosition = holder.getAdapterPosition();
                        // NO_POSITION occurs when the holder is no longer tied to an adapter
                        // position, e.g. while its item is being removed. The click then does
                        // nothing.
                        if(currentPosition == RecyclerView.NO_POSITION)
                            return;
                        dqHomeHotCard.exchangeHandler();
                        adapter.notifyItemChanged(currentPosition);
                        Map<String, String> map = new HashMap<>();
                        // Logs the click-time position.
                        map.put("index", String.valueOf(currentPosition));
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_exchange_action",map);
                    }
                });
            } else {
                textView.setText("更多精彩视频");
                childContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the first album of the list this render received. albumList is
                        // non-empty here because renderCards only runs for a non-empty list. If
                        // the first entry is not AlbumInfo, the button does nothing.
                        if(albumList.get(0).data instanceof AlbumInfo) {
                            AlbumInfo albumInfo = (AlbumInfo) albumList.get(0).data;
                            ChannelFilterCatalogBean.ChannelFilterKeyBean cardItem = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
                            cardItem.category = albumInfo.category_steal;
                            cardItem.year = albumInfo.year;
                            cardItem.subCat = albumInfo.subCategory;
                            cardItem.show_name = "筛选";
                            // Five English categoryEn keys are mapped to the Chinese category
                            // names the filter uses; any other value keeps category_steal.
                            // categoryEn must be non-null here.
                            if(albumInfo.categoryEn.contentEquals("tvseries"))
                                cardItem.category = "电视剧";
                            else if(albumInfo.categoryEn.contentEquals("show"))
                                cardItem.category = "综艺";
                            else if(albumInfo.categoryEn.contentEquals("movie"))
                                cardItem.category = "电影";
                            else if(albumInfo.categoryEn.contentEquals("comic"))
                                cardItem.category = "动漫";
                            else if(albumInfo.categoryEn.contentEquals("doc"))
                                cardItem.category = "纪实";
                            ChannelCategoryBean.NavigationItem naviItem = ChannelCategoryBean.getNavigationItem(getCategoryItem());
                            // The navigation item's name is overwritten with the chosen filter
                            // category before it is dispatched, together with cardItem, in message
                            // 1.
                            naviItem.navi_name = cardItem.category;
                            MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ChannelDetailItemActivityConfig(BloomBaseApplication.getInstance()).create(naviItem, true, cardItem, null)));
                            Map<String, String> map = new HashMap<>();
                            // Unlike the swap button, this logs the position captured when the row
                            // was bound, not the click-time one.
                            map.put("index", String.valueOf(position));
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "block_filter_action",map);
                        }

                    }
                });
            }
            tailGrid.addView(childContainer);
        }
    }

    /**
     * Package-private accessor used by the click handlers, so they read the field's value at click
     * time rather than at render time.
     */
    ChannelCategoryBean.CategoryItem getCategoryItem() {
        return this.categoryItem;
    }

    /**
     * recommendGrid is looked up only to hide it. This render fills hotGrid and tailGrid, whose
     * visibility is set once here and never changed on bind.
     */
    public static class HomeHotBlockViewHolder extends RecyclerView.ViewHolder {
        public GridLayout recommendGrid;
        public GridLayout hotGrid;
        public GridLayout tailGrid;

        public HomeHotBlockViewHolder(View view) {
            super(view);
            recommendGrid = view.findViewById(R.id.recommend_grid_layout);
            recommendGrid.setVisibility(View.GONE);
            hotGrid = view.findViewById(R.id.hot_grid_layout);
            hotGrid.setVisibility(View.VISIBLE);
            tailGrid = view.findViewById(R.id.tail_grid_layout);
            tailGrid.setVisibility(View.VISIBLE);
        }
    }
}
