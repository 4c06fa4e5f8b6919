/*
 * Renders a full-width poster card in a grid feed and, for advertising items, shows an ad view
 * held by the feed item in its place. createViewHolder fixes the card to posterWidth with side and
 * bottom margins. bindViewHolder loads the poster, then either moves the item's ad view into the
 * ad container or restores the normal card with a caption from buildInfoText. A poster click
 * either follows the item's jump settings or logs an analytics event and posts a message carrying
 * the album to play. The constructor's category is used only for the page_category analytics
 * value.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.messagebus.message.BBMessage;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import ads.mediation.AdConfig;
import app.messagebus.bus.MessageBus;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.DisplayUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import lib.core.common.utils.UrlUtils;
import app.render.ItemRender;

public class HomeBigImgRender implements ItemRender<BloomAlbumAdapter, HomeBigImgRender.HomeBigImgViewHolder> {
    public ChannelCategoryBean.CategoryItem category;

    public HomeBigImgRender(ChannelCategoryBean.CategoryItem category) {
        this.category = category;
    }
    /**
     * Builds the caption over the poster. When finish is "1", the total-episode string is used,
     * otherwise the current-episode string, and both are formatted with the episode value. For
     * movie items this is then replaced by the score plus a suffix, or by an empty string when the
     * score is empty, whatever finish holds.
     */
    public String buildInfoText(DQFeedItem item) {

        String info;
        if (item.getFinish() != null && item.getFinish().equals("1")){
            info = DeviceUtils.getString(com.quavolin.core.R.string.my_collect_c_total_count, item.getEpisode());
        }else {
            info = DeviceUtils.getString(com.quavolin.core.R.string.my_collect_c_cur_episode, item.getEpisode());
        }
        //电影，展示评分
        if (item.getCategoryEn() != null && item.getCategoryEn().equals("movie")){
            info = TextUtils.isEmpty(item.getScore())? "":item.getScore()+"分";
        }
        return info;
    }

    public static class HomeBigImgViewHolder extends RecyclerView.ViewHolder{
        public ImageView poster;
        public TextView name;
        public TextView categoryMask;
        public TextView subname;
        public ViewGroup gdtAdContainer;
        public ViewGroup ttAdContainer;
        public RelativeLayout mainContainer;

        public HomeBigImgViewHolder(View itemView) {
            super(itemView);
            poster = (ImageView) itemView.findViewById(R.id.poster);
            name = (TextView) itemView.findViewById(R.id.name);
            subname = (TextView) itemView.findViewById(R.id.subname);
            categoryMask = (TextView) itemView.findViewById(R.id.category_mask);
            gdtAdContainer = (ViewGroup) itemView.findViewById(R.id.gdt_ad_container);
            ttAdContainer = (ViewGroup) itemView.findViewById(R.id.tt_ad_container);
            mainContainer = (RelativeLayout) itemView.findViewById(R.id.maincontainer_layout);
        }
    }

    @Override
    public HomeBigImgViewHolder createViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.mv_single_grid_item, parent,  false);
        // posterWidth is the screen width minus 20dp, so together with the 10dp left and right
        // margins set below the card spans the full screen width.
        convertView.getLayoutParams().width = posterWidth;
        // The cast requires the RecyclerView to use a GridLayoutManager, whose generated params
        // are GridLayoutManager.LayoutParams; with another layout manager this throws
        // ClassCastException.
        GridLayoutManager.LayoutParams param = (GridLayoutManager.LayoutParams)convertView.getLayoutParams();
        param.setMargins(ToastUtils2.dpToPx(10), 0, ToastUtils2.dpToPx(10), ToastUtils2.dpToPx(15));
        convertView.setLayoutParams(param);
        return new HomeBigImgViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, HomeBigImgViewHolder holder, int position) {
            final DQFeedItem item = (DQFeedItem) (adapter.getFeedItems().get(position));

            ViewGroup.LayoutParams params = holder.poster.getLayoutParams();
            params.width = posterWidth;
            // The poster keeps a 2:1 aspect; for example, a 1020px-wide poster is 510px tall.
            params.height = posterWidth * 1 / 2;
            holder.gdtAdContainer.getLayoutParams().width = posterWidth;

            String picUrl = item.getPoster();

            // The image is loaded for ad items too, even though the card is hidden for them; the
            // same drawable serves as both placeholder and error image.
            GlideUtils.getInstance().LoadNewContextBitmap(BloomBaseApplication.getInstance(), picUrl, holder.poster, R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP);
            holder.name.setText(item.getName());
            // Holders are recycled between ad and non-ad items, so each branch sets the visibility
            // of the card, the name and the ad container itself rather than relying on earlier
            // state.
            if (item.isAdvertise()) {//如果广告类型
                if (item.getGdtAdview() != null) {
                    NativeExpressADView mNativeExpressADView = item.getGdtAdview();
                    holder.mainContainer.setVisibility(View.GONE);
                    holder.name.setVisibility(View.GONE);
                    holder.gdtAdContainer.setVisibility(View.VISIBLE);
                    // If this exact ad view is already the container's first child, the bind
                    // returns at once. The ad is then not re-added, re-rendered or logged again on
                    // a rebind, and the poster click listener below is not set either.
                    if (holder.gdtAdContainer.getChildCount() > 0
                            && holder.gdtAdContainer.getChildAt(0) == mNativeExpressADView) {
                        return;
                    }
                    if (holder.gdtAdContainer.getChildCount() > 0) {
                        holder.gdtAdContainer.removeAllViews();
                    }

                    // An ad view can still be attached to another holder's container, and a View
                    // that has a parent cannot be added again, so it is detached first.
                    if (mNativeExpressADView.getParent() != null) {
                        ((ViewGroup) mNativeExpressADView.getParent()).removeView(mNativeExpressADView);
                    }
                    holder.gdtAdContainer.setVisibility(View.VISIBLE);
                    holder.gdtAdContainer.addView(mNativeExpressADView);
                    // render is called only after the view is in the container, and the analytics
                    // event is sent each time the view is newly attached here.
                    mNativeExpressADView.render();
                    Map<String,String> map = new HashMap<>();
                    map.put("state","rendersuccess");
                    map.put("adid",AdConfig.posIdL);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(),"ad_block_h",map);
                } else if (item.getTTAdview() != null) {
                    // The express ad's view comes from getExpressAdView; it goes through the same
                    // same-child check and detach steps, and is placed in gdtAdContainer as well.
                    TTNativeExpressAd mTTAd = item.getTTAdview();
                    holder.mainContainer.setVisibility(View.GONE);
                    holder.name.setVisibility(View.GONE);
                    holder.gdtAdContainer.setVisibility(View.VISIBLE);

                    if (holder.gdtAdContainer.getChildCount() > 0
                            && holder.gdtAdContainer.getChildAt(0) == mTTAd.getExpressAdView()) {
                        return;
                    }
                    if (holder.gdtAdContainer.getChildCount() > 0) {
                        holder.gdtAdContainer.removeAllViews();
                    }

                    if (mTTAd.getExpressAdView().getParent() != null) {
                        ((ViewGroup) mTTAd.getExpressAdView().getParent()).removeView(mTTAd.getExpressAdView());
                    }
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {

                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {

                            }
                        });

                    holder.gdtAdContainer.addView(mTTAd.getExpressAdView());
                        mTTAd.render();
                    Map<String,String> map = new HashMap<>();
                    map.put("state","success");
                    map.put("adid",AdConfig.posIdN);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(),"ad_pausevideo",map);
                }
                else if(item.getAdErrorView()!= null){
                    holder.mainContainer.setVisibility(View.GONE);
                    holder.name.setVisibility(View.GONE);
                    View AdErrorADView = item.getAdErrorView();
                    holder.gdtAdContainer.setVisibility(View.VISIBLE);
                    if (holder.gdtAdContainer.getChildCount() > 0
                            && holder.gdtAdContainer.getChildAt(0) == AdErrorADView) {
                        return;
                    }
                    if (holder.gdtAdContainer.getChildCount() > 0) {
                        holder.gdtAdContainer.removeAllViews();
                    }

                    if (AdErrorADView.getParent() != null) {
                        ((ViewGroup) AdErrorADView.getParent()).removeView(AdErrorADView);
                    }
                    holder.gdtAdContainer.setVisibility(View.VISIBLE);
                    holder.gdtAdContainer.addView(AdErrorADView);
                }
            } else {
                holder.gdtAdContainer.setVisibility(View.GONE);
                holder.mainContainer.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                // The subtitle is always hidden on this card.
                holder.subname.setVisibility(View.GONE);
                holder.name.setText(item.getName());

                // categoryMask is shown only when the episode is non-empty. Otherwise it is
                // hidden.
                if (!TextUtils.isEmpty(item.getEpisode())) {
                    holder.categoryMask.setVisibility(View.VISIBLE);
                    holder.categoryMask.setText(buildInfoText(item));
                } else {
                    holder.categoryMask.setVisibility(View.GONE);
                }
            }

        // A new listener is created on each bind that reaches this line and captures that bind's
        // item, so a recycled holder opens the item it currently shows.
        holder.poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh AlbumInfo is built on each click from the item's fields, with both pid
                // and closurePid set to the item's aid.
                AlbumInfo albumInfo = new AlbumInfo();
                albumInfo.pid = item.getAid();
                albumInfo.closurePid = item.getAid();
                albumInfo.title = item.getName();
                albumInfo.source = CollectionUtils.parseSource(item.getSource());
                albumInfo.collectionId = item.getCollectId();
                albumInfo.jump_type = item.getJumpType();
                albumInfo.jump_url = item.getJumpUrl();
                // Jump settings take priority: when both type and URL are non-empty, the click
                // never reaches the play message below. Type "2" opens the in-app web view, "3" an
                // outside viewer for the URI, and "4" goes through UrlUtils. Any other type opens
                // nothing but is still logged before the return.
                if (!StringUtils.isEmpty(albumInfo.jump_type) && !StringUtils.isEmpty(albumInfo.jump_url)) {
                    //webview、系统浏览器、系统跳转
                    if (albumInfo.jump_type.contentEquals("2")) {//webView
                        Intent webViewIntent = new Intent();
                        webViewIntent.putExtra("url", albumInfo.jump_url);
                        webViewIntent.putExtra("loadType", "推广");
                        webViewIntent.putExtra("jumpType",1);
                        webViewIntent.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
                        // The activity is started from the application context, which Android
                        // allows only with FLAG_ACTIVITY_NEW_TASK.
                        webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BloomBaseApplication.getInstance().startActivity(webViewIntent);
                    } else if (albumInfo.jump_type.contentEquals("3")) {//系统浏览器
                        Uri uri = Uri.parse(albumInfo.jump_url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            BloomBaseApplication.getInstance().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if (albumInfo.jump_type.contentEquals("4")) {  //系统跳转
                        UrlUtils.openUrl(albumInfo.jump_url);
                    }

                    Map<String, String> map = new HashMap<>();
                    map.put("jump_type", albumInfo.jump_type);
                    map.put("jump_url", albumInfo.jump_url);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "jump_content_global", map);
                    return;
                }

                Map<String,String> map = new HashMap<>();
                map.put("page_from","home_recommend_bigimage");
                map.put("video_title",albumInfo.title);
                // page_category is added only when the constructor was given a category with a
                // non-empty channel_name.
                if (getCategory() != null && !StringUtils.isEmpty(getCategory().channel_name)) {
                    map.put("page_category", getCategory().channel_name);
                }
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(),"poster_click_global_event",map);
                // Playback is requested through the message bus rather than a direct activity
                // start; the message carries a config created from the AlbumInfo built above.
                MessageBus.getInstance().post(new BBMessage(1,new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumInfo)));
            }
        });
    }
    private ChannelCategoryBean.CategoryItem getCategory(){
        return category;
    }
    /**
     * Computed once at class initialization as the screen width minus 20dp; for example, 1080 - 60
     * = 1020px at density 3.
     */
    public static final int posterWidth = ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 20);
}
