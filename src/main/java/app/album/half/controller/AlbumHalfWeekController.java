/*
 * Drives a row of 140 by 128dip cards in the half-screen detail panel, each with a cover image, a
 * title and a description; the playing item is tinted with the theme accent color. updateData
 * loads the current page from the card's page map into beans and redraws the pager. onItemClick
 * opens the album's play URL in WebViewActivity when the config asks for it, or else asks the
 * activity's play flow to play the item. The header gets a fixed title and a tag built from the
 * album's episode field.
 */
package app.album.half.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapterNew;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfBaseControllerNew;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfViewPagerControllerNew;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.download.image.ImageDownloader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.helper.DeviceUtils;
import app.helper.ToastUtils2;
import app.helper.CollectionUtils;
import app.player.halfdetail.AlbumHalfDetailController;
import n.h.c.constants.UiTheme;

public class AlbumHalfWeekController extends AlbumHalfViewPagerControllerNew {

    public AlbumHalfWeekController(Context context, AlbumHalfDetailController playerController) {
        super(context, playerController);
    }

    /**
     * Row binds record each bean's episode in boundEpisodes; the set ignores duplicates.
     */
    public Set<String> boundEpisodes = new HashSet<>();
    public Set<String> boundGridEpisodes = new HashSet<>();

    @Override
    public AlbumHalfBaseControllerNew.CardViewHolder createItemHolder(View itemView) {
        return new AlbumHalfBaseControllerNew.CardViewHolder(context, itemView);
    }

    @Override
    public void onBindHolder(PageCardRecyclerAdapterNew.ItemViewHolder<AlbumHalfBaseControllerNew.CardViewHolder> holder, VideoBean bean, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        bindItemInfo(bean, holder.viewHolder, false);
        if(!boundEpisodes.contains(bean.episode)) {
            boundEpisodes.add(bean.episode);
        }
    }

    @Override
    public void onBindGrid(PageCardRecyclerAdapterNew.ItemViewHolder<AlbumHalfBaseControllerNew.CardViewHolder> holder, VideoBean bean, int position, int size) {
        // Grid cells keep the layout's size here. The background is cleared only when the helper
        // asks for a transparent one.
        if (ToastUtils2.useTransparentBackground(context)) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        bindItemInfo(bean, holder.viewHolder, true);
    }

    public final void bindItemInfo(BBBaseBean baseBean, AlbumHalfBaseControllerNew.CardViewHolder holder, boolean gridStyle) {
        // Nothing is bound when albumInfo is null, because the title fallback and the cover
        // fallback read it.
        if (!(baseBean instanceof VideoBean) || albumInfo == null) {
            return;
        }

        final VideoBean videoBean = (VideoBean) baseBean;
        final TextView titleView = holder.titleView;
        final String title = videoBean.title;

        // An empty bean title falls back to the album title plus the episode, so album "A" with
        // episode "12" reads "A12".
        titleView.setText(TextUtils.isEmpty(title) ? (albumInfo.title + videoBean.episode) : title);
        loadCover(videoBean, holder, false, false);

        // Colors are set in both branches, so a recycled cell loses the accent once its item stops
        // playing.
        final boolean isPlaying = isPlayingVideo(videoBean);
        if (isPlaying) {
            holder.titleView.setTextColor(UiTheme.accentColor);
            holder.descView.setTextColor(UiTheme.accentColor);
        } else {
            holder.titleView.setTextColor(0xff333333);
            holder.descView.setTextColor(0xff999999);
        }

        // The grid shows the duration only when it is non-empty. Otherwise descView is cleared.
        if (gridStyle) {
            String duration = videoBean.duration;
            if (!TextUtils.isEmpty(duration)) {
                holder.descView.setText("时长:" + duration);
            } else {
                holder.descView.setText("");
            }
        } else {
            // Rows show the episode in descView instead.
            holder.descView.setText(videoBean.episode);
        }
    }

    public void loadCover(VideoBean videoBean, AlbumHalfBaseControllerNew.CardViewHolder viewHolder, boolean isStart, boolean indexSelect) {
        // The bean's own URL is used when non-empty, otherwise the album cover. With albumInfo
        // null the empty path is passed on as is. isStart and indexSelect are not read.
        final String imagePath = videoBean.getUrl();

        String imageUrl;
        if (TextUtils.isEmpty(imagePath)) {
            if (albumInfo != null) {
                imageUrl = albumInfo.cover;
            } else {
                imageUrl = imagePath;
            }
        } else {
            imageUrl = imagePath;
        }

        ImageDownloader.getInstance().displayImage(viewHolder.imageView, imageUrl, R.drawable.placeholder_horizontal_halfscreen,
                ImageView.ScaleType.FIT_XY, true,
                true);
    }

    @Override
    public boolean isGridStyle() {
        return false;
    }

    @Override
    public void measureItemSize() {
        this.itemHeight = ToastUtils2.dipToPx(128);
        this.itemWidth = ToastUtils2.dipToPx(140);
    }

    /**
     * Unlike the episode controller, the current index is not clamped at 0, and the pager is bound
     * before the page state is refreshed. Page 2 reads key "2" and sets neighbours 1 and 3. A null
     * card or an empty page returns early with loadState still -1.
     */
    public void updateData(AlbumCardList.VideoListCardBean videoListCardBean, AlbumInfo albumInfo, AlbumPageCard mHalfPageCard, boolean needRender) {
        // -1 while loading, 3 once the current page is filled
        loadState = -1;
        this.videoListCard = videoListCardBean;
        if (videoListCard == null) {
            return;
        }
        maxPageNum = this.videoListCard.videoListMap.size();
        int curIndex = getCurrentPageIndex();
        prePageNum = curIndex - 1;
        postPageNum = curIndex + 1;
        beans.clear();
        List<VideoBean> videoList = CollectionUtils.getFromMap(videoListCard.videoListMap, curIndex + "");
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }
        beans.addAll(videoList);
        loadState = 3;
        refreshAdapter();
        bindPager(needRender);
        refreshPageState();
    }

    public void refresh() {
        refreshPageState();
        bindPager(true);
    }

    /**
     * Unlike the episode controller, a click never swaps beans to another page and does not
     * refresh the adapter; it only redraws page state and the pager and refreshes the intro.
     * Clicking the playing item does nothing. context must be an Activity on the play branch or
     * the cast throws.
     */
    @Override
    public void onItemClick(VideoBean videoBean, int position) {
        if (albumInfo == null || videoBean == null) {
            return;
        }
        if (playerController.isCurrentBean(videoBean)) {
            return;
        }
        String playurl = albumInfo.playurl;

        // The web view is used only when the config enables it for the album's source and a play
        // URL is present.
        boolean isNeedjumpWebView = ConfigInfoBean.isNeedjumpWebView(context, albumInfo.source + "") && !TextUtils.isEmpty(playurl);

        if (isNeedjumpWebView) {
            if (playurl == null) return;
            String realUrl = DeviceUtils.formatPlayUrl(playurl);

            Intent intent = new Intent();
            intent.putExtra("url", realUrl);
            intent.putExtra("loadType", albumInfo.title);
            intent.putExtra("jumpType", 1);
            intent.setClass(context, WebViewActivity.class);
            context.startActivity(intent);
        } else {
            Activity activity = (Activity) context;
            if (activity instanceof ClosurePlayActivity) {
                ClosurePlayActivity activity1 = (ClosurePlayActivity) activity;
                ClosurePlayer player = activity1.getClosurePlayer();
                if (player != null) {
                    ClosurePlayFlow playFlow = player.getPlayFlow();
                    if (playFlow != null) {
                        playFlow.playVideo(videoBean);
                    }
                }
            }
        }
        refreshPageState();
        bindPager(true);
        playerController.refreshIntroController();
    }

    @Override
    public void configureRecyclerLayout() {
        super.configureRecyclerLayout();
        if (recyclerView != null) {
            int paddingLeft = ToastUtils2.dipToPx(10);
            // A top padding of -5dip pulls content up, and the right edge gets no padding.
            int paddingTop = ToastUtils2.dipToPx(-5);
            int paddingBottom = ToastUtils2.dipToPx(3);
            recyclerView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        }
    }

    @Override
    public void updateRelateVisibility() {
        super.updateRelateVisibility();
        // Returns before touching the header when the album or moreNumView is null. Otherwise the
        // title is set to a fixed label, and the tag uses the finished or ongoing string with
        // albumInfo.episode.
        if (albumInfo == null || moreNumView == null) {
            return;
        }

        tag = "";
        titleView.setText("往期回顾");
        if (albumInfo != null) {
            if (albumInfo.isFinish) {

                tag = context.getString(R.string.detailplay_half_week_update_over, albumInfo.episode);
            } else {
                tag = context.getString(R.string.detailplay_half_week_update_to, albumInfo.episode);
            }
        } else {
            if (beans != null) {
                tag = context.getString(R.string.detailplay_half_episode_over, beans.size() + "");
            }
        }

        moreNumView.setText(tag);
    }

}
