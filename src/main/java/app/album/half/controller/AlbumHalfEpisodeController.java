/*
 * Drives the episode picker of the half-screen detail panel, shown either as a row of 64dip square
 * number cells or as a grid of five cells per screen width. The playing item swaps its label for a
 * play button. updateData loads the current page from the card's page map into beans and redraws
 * the list. onItemClick switches to the clicked item's page if needed, then either opens the
 * album's play URL in WebViewActivity or asks the activity's play flow to play the item. The
 * header shows a fixed movie label or an episode count.
 */
package app.album.half.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.ToastUtils2;
import app.player.halfdetail.AlbumHalfDetailController;

public class AlbumHalfEpisodeController extends AlbumHalfViewPagerControllerNew {
    public AlbumHalfEpisodeController(Context context, AlbumHalfDetailController playerController) {
        super(context, playerController);
    }

    /**
     * Episode labels already bound in row and grid mode. Entries are only added, and HashSet
     * ignores repeats, so the contains check does not change the result.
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
        bindEpisode(bean, holder.viewHolder, position);
        if(!boundEpisodes.contains(bean.episode)) {
            boundEpisodes.add(bean.episode);
        }
    }

    @Override
    public void onBindGrid(PageCardRecyclerAdapterNew.ItemViewHolder<AlbumHalfBaseControllerNew.CardViewHolder> holder, VideoBean bean, int position, int size) {
        // Grid cells are square at a fifth of the screen width, so a 1080px screen gives 216 by
        // 216. bindEpisode does not read the -1 position passed below.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = ToastUtils2.getScreenWidth() / 5;
        params.height = holder.itemView.getLayoutParams().width;
        bindEpisode(bean, holder.viewHolder, -1);
        if (!boundGridEpisodes.contains(bean.episode)) {
            boundGridEpisodes.add(bean.episode);
        }
    }

    public final void bindEpisode(BBBaseBean baseBean, AlbumHalfBaseControllerNew.CardViewHolder cardViewHolder, int position) {
        if (!(baseBean instanceof VideoBean)) {
            return;
        }

        final VideoBean bean = (VideoBean) baseBean;
        final TextView expressionView = cardViewHolder.titleView;
        final TextView tagView = cardViewHolder.tagView;
        final String episode = bean.episode;

        tagView.setVisibility(View.GONE);
        // Labels longer than three characters drop to 12dip so they fit the cell. Shorter labels
        // take the layout's 15sp again, also in a recycled cell.
        if (!TextUtils.isEmpty(episode) && episode.length() > 3) {
            expressionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            expressionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        expressionView.setText(episode);
        cardViewHolder.downloadView.setVisibility(View.GONE);

        // The playing item shows only the play button: its text is cleared after being set above,
        // so a recycled cell gets its label back once its item stops playing.
        final boolean isPlaying = isPlayingVideo(bean);
        if (isPlaying) {
            expressionView.setText("");
            cardViewHolder.playBtnView.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.playBtnView.setVisibility(View.GONE);
        }

        cardViewHolder.bindVideo(context, bean, isPlaying, isCurrentEpisode(bean), false, true, true);
    }

    @Override
    public boolean isGridStyle() {
        return true;
    }

    /**
     * The page map is keyed by page index as a string, so page 2 reads key "2" and sets prePageNum
     * 1 and postPageNum 3. A null card or an empty page returns early with loadState still -1, and
     * for an empty page beans is left cleared. albumInfo and mHalfPageCard are not read here.
     */
    public void updateData(AlbumCardList.VideoListCardBean videoListCardBean, AlbumInfo albumInfo, AlbumPageCard mHalfPageCard, boolean needRender) {
        // -1 while loading, 3 once the current page is filled
        loadState = -1;
        this.videoListCard = videoListCardBean;
        if (this.videoListCard == null) {
            return;
        }
        maxPageNum = this.videoListCard.videoListMap.size();
        int curIndex = getCurrentPageIndex();
        // A negative current index is clamped to page 0, giving prePageNum -1 and postPageNum 1.
        curIndex = Math.max(curIndex, 0);
        prePageNum = curIndex - 1;
        postPageNum = curIndex + 1;
        beans.clear();
        List<VideoBean> videoList = CollectionUtils.getFromMap(videoListCard.videoListMap, curIndex + "");
        if (CollectionUtils.isEmpty(videoList)) {
            return;
        }
        beans.addAll(videoList);
        loadState = 3;
        // Adapter, page state and pager are redrawn in that order; the week controller binds the
        // pager before refreshing page state.
        refreshAdapter();
        refreshPageState();
        bindPager(needRender);
    }

    @Override
    public void measureItemSize() {
        // Row cells are 64dip squares; grid cells get their size in onBindGrid instead.
        this.itemWidth = this.itemHeight = ToastUtils2.dipToPx(64);
    }

    public void refresh() {
        refreshPageState();
        bindPager(true);
    }

    public final void checkSource() {
        int sourceType = albumInfo.source;
        if (sourceType != 2) {
        }
    }

    /**
     * Clicking the item already playing does nothing. When the item sits on another page, beans is
     * replaced by that page's list: clicking a bean with page 4 while on page 1 loads key "4" and
     * sets the neighbours to 3 and 5. If that page is empty, the neighbours still move but beans
     * keeps the old page.
     */
    @Override
    public void onItemClick(VideoBean bean, int position) {
        if (albumInfo == null || bean == null) {
            return;
        }
        if (playerController.isCurrentBean(bean)) {
            return;
        }

        int currentPage = getCurrentPageIndex();
        currentPage = Math.max(currentPage, 0);
        int selectPage = bean.page;
        if (selectPage != currentPage) {
            prePageNum = selectPage - 1;
            postPageNum = selectPage + 1;
            List<VideoBean> videoList = CollectionUtils.getFromMap(videoListCard.videoListMap, selectPage + "");
            if (!CollectionUtils.isEmpty(videoList)) {
                beans.clear();
                beans.addAll(videoList);
            }
        }

        checkSource();

        String playurl = albumInfo.playurl;

        // The web view is used only when the config enables it for this album's source and a play
        // URL is present. The formatted URL and the album title go to WebViewActivity as extras.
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
            // context must be an Activity here or the cast throws. Playback is requested only from
            // a ClosurePlayActivity that has both a player and a play flow; otherwise the click
            // just redraws.
            Activity activity = (Activity) context;
            if (activity instanceof ClosurePlayActivity) {
                ClosurePlayActivity activity1 = (ClosurePlayActivity) activity;
                ClosurePlayer player = activity1.getClosurePlayer();
                if (player != null) {
                    ClosurePlayFlow playFlow = player.getPlayFlow();
                    if (playFlow != null) {
                        playFlow.playVideo(bean);
                    }
                }
            }
        }
        // Both branches end by redrawing the list and pager and refreshing the intro controller.
        refreshAdapter();
        refreshPageState();
        bindPager(true);
        playerController.refreshIntroController();
    }

    @Override
    public void updateRelateVisibility() {
        super.updateRelateVisibility();
        tag = "";
        // Movies get a fixed title, a header that can't be clicked and both more views hidden.
        // Other albums take their count from the card's videoList size, falling back to
        // albumInfo.episode, formatted with the finished or ongoing string. With albumInfo null
        // the tag stays empty.
        if (albumInfo != null && albumInfo.categoryEn != null && albumInfo.categoryEn.equals("movie")) {
            //电影不显示剧集选择
            titleView.setText("正片");
            headerLayout.setClickable(false);
            moreNumView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else {
            titleView.setText("剧集");
            if (albumInfo != null) {
                String episodeCnt = "";
                if (videoListCard != null && videoListCard.videoList != null) {
                    episodeCnt = videoListCard.videoList.size() + "";
                } else {
                    episodeCnt = albumInfo.episode;
                }
                if (albumInfo.isFinish) {
                    tag = context.getString(R.string.detailplay_half_episode_over, episodeCnt);
                } else {
                    tag = context.getString(R.string.detailplay_half_episode_update_to, episodeCnt);
                }
            }

            moreNumView.setText(tag);
            moreNumView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.VISIBLE);
            headerLayout.setClickable(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Redraws the list on pause, after the base class's own pause handling.
        notifyAdapterChanged();
    }

    @Override
    public void configureRecyclerLayout() {
        super.configureRecyclerLayout();
        if (recyclerView != null) {
            int paddingRight = ToastUtils2.dipToPx(10);
            // A top padding of -5dip pulls the list content up; the right side keeps 10dip and the
            // left 5dip.
            int paddingTop = ToastUtils2.dipToPx(-5);
            int paddingBottom = ToastUtils2.dipToPx(10);
            int paddingLeft = ToastUtils2.dipToPx(5);
            recyclerView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

}
