/*
 * Renders the focus block of a home channel page from a HomeChannelPageBean. bindViewHolder fills
 * the cover, titles and video-type label from the page's poster item when it is a DQFeedItem.
 * Otherwise it uses the first album of the focus block bean. In that album path, a cover click
 * either follows the album's jump settings or logs an analytics event and posts a play message,
 * adding the constructor's category name to the event when one is present.
 */
package com.mm.appmodule.feed.ui.render;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;
import com.mm.appmodule.R;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.HomeChannelPageBean;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.messagebus.bus.MessageBus;
import app.helper.DisplayUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import lib.core.common.utils.UrlUtils;
import lib.feed.ui.detail.widget.helper.TitleLayoutHelper;
import app.render.ItemRender;

public class HomeFocusBlockRender implements ItemRender<BloomAlbumAdapter, HomeFocusBlockRender.HomeFocusBlockViewHolder> {
    public ChannelCategoryBean.CategoryItem category;
    public static class HomeFocusBlockViewHolder extends RecyclerView.ViewHolder{
        public TextView videoType;
        public TextView name;
        public TextView subname;
        public ImageView cover;
        public View root;
        public GridLayout navigatorGrid;
        public GridLayout recommendGrid;
        public GridLayout hotGrid;

        public HomeFocusBlockViewHolder(View itemView) {
            super(itemView);
            videoType = (TextView) itemView.findViewById(R.id.video_type);
            name =(TextView) itemView.findViewById(R.id.name);
            subname = (TextView) itemView.findViewById(R.id.subname);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            root = itemView.findViewById(R.id.root);
            navigatorGrid = (GridLayout) itemView.findViewById(R.id.navigator_grid_layout);
            recommendGrid = (GridLayout) itemView.findViewById(R.id.recommend_grid_layout);
            hotGrid = (GridLayout) itemView.findViewById(R.id.hot_grid_layout);
        }
    }

    public HomeFocusBlockRender(ChannelCategoryBean.CategoryItem category) {
        this.category = category;
    }

    private ChannelCategoryBean.CategoryItem getCategory(){
        return category;
    }

    @Override
    public HomeFocusBlockViewHolder createViewHolder(ViewGroup parent) {
        View convertView = LayoutInflater.from(BloomBaseApplication.getInstance()).inflate(R.layout.home_focus_block, parent, false);
        return new HomeFocusBlockViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(BloomAlbumAdapter adapter, HomeFocusBlockViewHolder holder, int position) {
        // The cast assumes this render is registered only for HomeChannelPageBean positions; any
        // other item type throws ClassCastException.
        HomeChannelPageBean homeChannelPageBean = (HomeChannelPageBean) adapter.getFeedItems().get(position);
        DQBaseFeedItem mDQPoster = homeChannelPageBean.mDQPoster;
        // The feed poster takes precedence; the focus block's albums are read only when the poster
        // is not a DQFeedItem.
        if (mDQPoster != null && mDQPoster instanceof DQFeedItem){
            DQFeedItem albumInfo = (DQFeedItem) mDQPoster;
            ImageDownloader.getInstance().download(holder.cover,albumInfo.getPoster());
            // TitleLayoutHelper places the name and subname into the two text views, instead of
            // the plain setText the album path uses.
            TitleLayoutHelper.layoutTitles(BloomBaseApplication.getInstance(), holder.name, holder.subname, albumInfo.getName(), albumInfo.getSubname());
            // The type label is given the mv_src_all string only when the album type is 0 and src
            // is not 1; in every other case it is hidden.
            if (albumInfo.getAlbumType() == 0) {
                if (1 != albumInfo.getSrc()) {
                    DisplayUtils.setText(holder.videoType, BloomBaseApplication.getInstance().getResources().getString(R.string.mv_src_all));
                } else {
                    holder.videoType.setVisibility(View.GONE);
                }
            } else {
                holder.videoType.setVisibility(View.GONE);
            }
            // The item is stored as the root's tag, so the listener reads it back from the clicked
            // view and checks both the view id and the tag type before casting.
            holder.root.setTag(albumInfo);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (v.getId() == R.id.root && tag != null && tag instanceof DQFeedItem) {
                        DQFeedItem item = (DQFeedItem) tag;
                    }
                }
            });
        }
        else if (homeChannelPageBean.mFocusBlockBean.albumList.size() != 0){
            final AlbumInfo albumInfo = homeChannelPageBean.mFocusBlockBean.albumList.get(0);
            ImageDownloader.getInstance().download(holder.cover,albumInfo.cover);
            holder.name.setText(albumInfo.title);
            // In this path the listener is on the cover rather than the root, and it captures the
            // final album directly instead of using a tag.
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When both jump type and URL are non-empty, the jump is handled and logged
                    // and the method returns, so no play message is posted; types other than "2",
                    // "3" and "4" open nothing.
                    if (!StringUtils.isEmpty(albumInfo.jump_type) && !StringUtils.isEmpty(albumInfo.jump_url)) {
                        //webview、系统浏览器、系统跳转
                        if (albumInfo.jump_type.contentEquals("2")) {//webView
                            Intent webViewIntent = new Intent();
                            webViewIntent.putExtra("url", albumInfo.jump_url);
                            webViewIntent.putExtra("loadType", "推广");
                            webViewIntent.putExtra("jumpType", 1);
                            webViewIntent.setClass(BloomBaseApplication.getInstance(), WebViewActivity.class);
                            // The activity is started from the application context, which requires
                            // FLAG_ACTIVITY_NEW_TASK.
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

                    Map<String, String> map = new HashMap<>();
                    map.put("page_from", "home_recommend_foucsblock");
                    map.put("video_title", albumInfo.title);
                    // page_category is added only when the constructor was given a category with a
                    // non-empty channel_name.
                    if (getCategory() != null && !StringUtils.isEmpty(getCategory().channel_name)) {
                        map.put("page_category", getCategory().channel_name);
                    }
                    // The click event is logged before the play message is posted for the same
                    // album.
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "poster_click_global_event", map);
                    MessageBus.getInstance().post(new BBMessage(1, new ClosurePlayActivityConfig(BloomBaseApplication.getInstance()).create(albumInfo)));
                }
            });
            // In this path the label text comes from the album's category_steal field, rather than
            // from the album-type check used for the poster item.
            DisplayUtils.setText(holder.videoType, albumInfo.category_steal);
        }
    }

    /**
     * Static widths are computed once from the screen width at class initialization. For a 1080px
     * screen at density 3, half = (1080 - 78) / 2 = 501px and third = (1080 - 96) / 3 = 328px.
     */
    public final static int smallItemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 260)) / 4;
    public final static int halfItemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 26)) / 2;
    public final static int thirdItemWidth = (ToastUtils2.getScreenWidth() - DisplayUtils.dpToPx(BloomBaseApplication.getInstance(), 32)) / 3;
}
