/*
 * Renders one feed row as a horizontally scrolling strip of cards. createViewHolder inflates the
 * block, and the holder gives its inner RecyclerView a horizontal LinearLayoutManager.
 * bindViewHolder reads the feed item at the position. For a HomeChannelRecommendItem,
 * DQHomeHotCard or DQHomeHorizontalCard with a non-empty totalList, it passes that list to the
 * holder. The holder creates its HomeHorizontalAdapter on the first such bind and reuses it
 * afterwards. Tapping a card whose data is AlbumInfo either starts playback through the message
 * bus or follows the card's jump_type, and an analytics event is logged in both cases.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.quavolin.android.client.component.activity.BaseNewWebActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.messagebus.message.BBMessage;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQHomeHorizontalCard;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.feed.ui.adapter.HomeHorizontalAdapter;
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
 * itemWidth is computed once, when the class is initialised, from the screen width at that moment.
 * On a 1080 px screen at density 3, 66 dp is 198 px, so (1080 - 198) / 3 = 294 px, with integer
 * division dropping any remainder.
 */
public class HomeHorizontalRender implements ItemRender<BloomAlbumAdapter, HomeHorizontalRender.HomeHorizontalViewHolder> {
    // 三列卡片宽度：屏幕宽度减去66dp边距后三等分
    public static final int itemWidth = (ToastUtils2.getScreenWidth()
            - DisplayUtils.dp2px(BloomBaseApplication.getInstance(), 66)) / 3;

    public ChannelCategoryBean.CategoryItem categoryItem;

    public HomeHorizontalRender(ChannelCategoryBean.CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @NonNull
    @Override
    public HomeHorizontalViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_horizontal_block, parent, false);
        return new HomeHorizontalViewHolder(view);
    }

    @Override
    public void bindViewHolder(@NonNull BloomAlbumAdapter adapter,
                               @NonNull HomeHorizontalViewHolder holder, final int position) {
        // Only these three card types carry a totalList. Any other item type, or an empty list,
        // leaves a recycled holder showing an empty row.
        if (holder.adapter != null) {
            // Without this reset, a holder rebound to an item that skips bindTotalList would keep
            // the cards of the row it showed before.
            holder.adapter.setNewData(new ArrayList<>());
        }
        if(adapter.getFeedItems().get(position) instanceof HomeChannelRecommendItem) {
            HomeChannelRecommendItem dqHomeHotCard = (HomeChannelRecommendItem) adapter.getFeedItems().get(position);
            // Only emptiness is checked, so totalList must be non-null for every card type handled
            // here.
            if (dqHomeHotCard.totalList.size() != 0)
                holder.bindTotalList(dqHomeHotCard.totalList);
        } else if(adapter.getFeedItems().get(position) instanceof DQHomeHotCard) {
            DQHomeHotCard dqHomeHotCard = (DQHomeHotCard) adapter.getFeedItems().get(position);
            if (dqHomeHotCard.totalList.size() != 0)
                holder.bindTotalList(dqHomeHotCard.totalList);
        } else  if(adapter.getFeedItems().get(position) instanceof DQHomeHorizontalCard) {
            DQHomeHorizontalCard dqHomeHotCard = (DQHomeHorizontalCard) adapter.getFeedItems().get(position);
            if (dqHomeHotCard.totalList.size() != 0)
                holder.bindTotalList(dqHomeHotCard.totalList);
        }
    }

    /**
     * Holds the inner horizontal RecyclerView and its adapter. adapter stays null until the first
     * non-empty bind, which is why bindViewHolder tests it before clearing.
     */
    public static class HomeHorizontalViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        public HomeHorizontalAdapter adapter;

        public HomeHorizontalViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.home_horizontal_recycleview);
            // With clipping turned off, cards can draw into the list's padding and past their
            // bounds while scrolling instead of being cut at the edge.
            recyclerView.setClipToPadding(false);
            recyclerView.setClipChildren(false);
            LinearLayoutManager mlayoutManager = new LinearLayoutManager(BloomBaseApplication.getInstance());
            mlayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mlayoutManager.setSmoothScrollbarEnabled(true);
            // Fixed size tells RecyclerView that data changes do not alter the strip's own
            // dimensions, so swapping cards does not relayout the whole row.
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(mlayoutManager);
        }

        /**
         * The first call creates the adapter with totalList and attaches it; later calls only swap
         * its data. The click listener is set again on every call so it captures the same
         * totalList the adapter now shows, which keeps the clicked position and the list in step.
         */
        public void bindTotalList(ArrayList<ThirdSourceBean> totalList) {
            if(adapter == null) {
                adapter = new HomeHorizontalAdapter(R.layout.mv_single_card_item, totalList);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(totalList);
            }
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Cards whose data is not AlbumInfo ignore clicks.
                    if(totalList.get(position).data instanceof AlbumInfo) {
                        AlbumInfo albumCardItem = (AlbumInfo) totalList.get(position).data;
                        // A missing jump_type or jump_url means plain playback: message 1 carries
                        // a ClosurePlayActivityConfig built from the album, and a poster click
                        // event is logged with its title.
                        if(StringUtils.isEmpty(albumCardItem.jump_type) || StringUtils.isEmpty(albumCardItem.jump_url)) {
                            MessageBus.getInstance().dispatchMessage(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumCardItem)));
                            Map<String, String> map = new HashMap<>();
                            map.put("page_from", "home_recommend_hot");
                            map.put("video_title", albumCardItem.title);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event",map);
                        } else {
                            // Jump type "2" opens the URL in BaseNewWebActivity.
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context, not from an Activity.
                            if(albumCardItem.jump_type.contentEquals("2")) {
                                Intent intent = new Intent();
                                intent.putExtra("url", albumCardItem.jump_url);
                                intent.putExtra("loadType", "推广");
                                intent.putExtra("jumpType", 1);
                                intent.setClass(BloomBaseApplication.getInstance(), BaseNewWebActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                BloomBaseApplication.getInstance().startActivity(intent);
                            } else if(albumCardItem.jump_type.contentEquals("3")) {
                                // If no installed app handles the parsed URI, nothing is started.
                                Uri uri = Uri.parse(albumCardItem.jump_url);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    BloomBaseApplication.getInstance().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else if(albumCardItem.jump_type.contentEquals("4")) {
                                // Type "4" hands the URL to DownloadAdder. Any other non-empty
                                // type starts nothing but still reaches the jump event below.
                                DownloadAdder.addDownload(albumCardItem.jump_url);
                            }
                            // Logged for every click that has both jump fields, whichever branch
                            // ran.
                            Map<String, String> map = new HashMap<>();
                            map.put("jump_type", albumCardItem.jump_type);
                            map.put("jump_url", albumCardItem.jump_url);
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", map);
                        }
                    }
                }
            });
        }
    }
}
