/*
 * Builds and maintains a tabbed episode picker: a ViewPager of lazily loaded grid fragments, one
 * per tab title in videoListCard, linked to a MagicIndicator tab strip. setupPagerViews wires
 * pager, page adapter and navigator when a view is first inflated, and refreshPager then re-reads
 * them from the view for the current orientation, selects the starting tab and adjusts margins.
 * When a tab lazily loads, pageLoadListener requests the episode list, and handleEpisodeList
 * stores the result in videoListCard.videoListMap under the tab index as a string before handing
 * it to the fragment. Tab fragments read that same map when creating their adapters, so
 * videoListCard must be set before buildTabFragments runs.
 */
package com.quavolin.android.closureLib.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quavolin.android.client.component.adapter.PageCardRecyclerAdapter;
import com.quavolin.android.client.component.fragement.LazyLoadBaseFragment;
import com.quavolin.android.client.component.view.magicindicator.MagicIndicator;
import com.quavolin.android.client.component.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.adapter.EpisodeExpandAdapter;
import com.quavolin.android.closureLib.adapter.EpisodePagerAdapter;
import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.common.client.base.ui.view.indicator.DownloadAdder;
import app.common.client.base.ui.view.indicator.ViewPagerHelper;
import app.network.ApiUrls;
import app.network.DataRequest;
import app.response.episode.EpisodeVideoListParser;
import app.network.dispatch.RequestManager;
import app.network.dispatch.signing.ResponseCallback;
import n.h.c.constants.UiTheme;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.ToastUtils2;

public abstract class ClosureAlbumViewPagerController
        extends ClosureEpisodeBaseController<VideoBean, ClosureEpisodeBaseController.EpisodeViewHolder> {
    public ViewPager expandViewPager;
    public MagicIndicator magicIndicator;
    public EpisodePagerAdapter pagerAdapter;

    /**
     * Supplies the collectionId for every episode request; requestEpisodeList does nothing while
     * this is null.
     */
    public AlbumInfo albumInfo;
    public int currentPosition;
    /**
     * Holds the tab titles and the per-tab episode lists, keyed by the tab index as a string ("0",
     * "1", ...).
     */
    public AlbumCardList.VideoListCardBean videoListCard;
    public int cachedPageIndex;
    public int lastPageIndex;

    public boolean isTabletLayout = ToastUtils2.isPadDevice();

    public ClosureAlbumViewPagerController(Context context, ClosurePlayer player) {
        super(context, player);
    }

    /**
     * Uses the play record's saved page when it is not -1. Otherwise it returns the position of
     * the first non-empty list in videoListMap. It falls back to 0 when there is no play record,
     * no card, or every list is empty.
     */
    public int findFirstNonEmptyTab() {
        if (player.getPlayFlow().playRecord != null) {
            int page = player.getPlayFlow().playRecord.page;
            if (page != -1) {
                return page;
            }

            if (videoListCard == null) {
                return 0;
            }

            // 默认第一个 tab
            int index = 0;
            // The index counts map entries in iteration order, not the keys. For example, entries
            // with sizes 0, 0 and 12 return 2.
            for (Map.Entry<String, List<VideoBean>> entry : videoListCard.videoListMap.entrySet()) {
                if (CollectionUtils.isEmpty(entry.getValue())) {
                    index++;
                    continue;
                }
                return index;
            }
        }
        return 0;
    }

    /**
     * Scans linearly and returns the first position isPlaying accepts. It returns -1 for an empty
     * list or when nothing matches, and callers treat -1 as "no selection".
     */
    public <T extends BBBaseBean> int findPlayingIndex(List<T> list) {
        if (CollectionUtils.isEmpty(list)) {
            return -1;
        }
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            // 优先匹配呈现播放指定剧集
            if (isPlaying(list.get(i))) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Looks up the pager and indicator by id in the given root. Pages belong to hostFragment's
     * child fragment manager, and prepare() is called before the tab fragments are built.
     */
    public final void setupPagerViews(View root, boolean isTablet) {
        final ViewPager viewPager = root.findViewById(R.id.pager);
        final MagicIndicator indicator = root.findViewById(R.id.indicator);

        if (!isTablet) {
            indicator.setPadding(getIndicatorPaddingLeft(), 0, 0, 0);
        }
        prepare();
        viewPager.setAdapter(new EpisodePagerAdapter(hostFragment.getChildFragmentManager(), buildTabFragments()));

        // This object serves as the navigator's tab adapter. Its container width is the full
        // screen width on tablets and ClosurePlayActivity.screenWidth otherwise.
        DownloadAdder adapter = new DownloadAdder() {
            @Override
            public int getContainerWidth() {
                return isTablet ? ToastUtils2.getScreenWidth() : ClosurePlayActivity.screenWidth;
            }
        };
        adapter.setViewPager(viewPager);
        // Unselected tabs are dark on the tablet layout and light grey otherwise, while the
        // selected tab and indicator line use the theme accent.
        adapter.setNormalColor(isTablet ? 0xFF0B0B0B : 0xFFCCCCCC);
        adapter.setSelectedColor(UiTheme.accentColor);
        adapter.setIndicatorColor(UiTheme.accentColor);
        adapter.setTextSize(ToastUtils2.dipToPx(15));

        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(adapter);
        navigator.setFollowTouch(false);
        navigator.setSkimOver(false);
        indicator.setNavigator(navigator);

        // Links the tab strip to the pager so that page changes and tab taps stay in step.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Picks halfView in portrait and fullView in landscape and returns if that view has not been
     * inflated yet. It caches the pager, indicator and page adapter in fields that
     * requestEpisodeList, handleEpisodeList, updateIndicatorLayout and pageLoadListener depend on.
     */
    public void refreshPager(boolean reset) {
        View root = ToastUtils2.isPortrait(context) ? halfView : fullView;
        if (root == null) {
            return; // not init
        }

        expandViewPager = root.findViewById(R.id.pager);
        magicIndicator = root.findViewById(R.id.indicator);
        pagerAdapter = (EpisodePagerAdapter) expandViewPager.getAdapter();
        // A reset drops the other orientation's view, so it is built again with fresh data
        // (createHalfView re-inflates when halfView is null). It also replaces the fragments and
        // sets the adapter again, so the pager discards its old pages.
        if (reset) {
            if (ToastUtils2.isPortrait(context)) {
                fullView = null;
            } else {
                halfView = null;
            }
            pagerAdapter.setFragments(buildTabFragments());
            expandViewPager.setAdapter(pagerAdapter);
        }

        int idx = findFirstNonEmptyTab();
        expandViewPager.setCurrentItem(idx);

        updateIndicatorLayout();

        // Makes the now-current tab's list rebind its rows.
        LazyLoadBaseFragment fragment = pagerAdapter.getItem(idx);
        if (fragment != null) {
            PageCardRecyclerAdapter adapter = (PageCardRecyclerAdapter) fragment.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the tab strip when there are zero or one tabs and shifts the pager up to fill the gap.
     * On pads the pager's top margin is 40dp with one tab and 78dp with several, so the visible
     * strip gets 38dp. On phones it is 0dp versus 38dp.
     */
    public final void updateIndicatorLayout() {
        if (null == expandViewPager || null == magicIndicator) {
            return;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) expandViewPager.getLayoutParams();
        RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) magicIndicator.getLayoutParams();

        if (null == params) {
            return;
        }

        boolean singleTab =
                videoListCard == null || videoListCard.tabTitleList.isEmpty()
                        || videoListCard.tabTitleList.size() <= 1;
        if (singleTab) {
            magicIndicator.setVisibility(View.GONE);
            if (ToastUtils2.isPadDevice()) {
                params.topMargin = ToastUtils2.dipToPx(40);
                params.bottomMargin = ToastUtils2.dipToPx(30);
                indicatorParams.topMargin = ToastUtils2.dipToPx(40);
            } else {
                params.topMargin = 0;
                indicatorParams.topMargin = 0;
            }
        } else {
            magicIndicator.setVisibility(View.VISIBLE);
            if (ToastUtils2.isPadDevice()) {
                params.topMargin = ToastUtils2.dipToPx(78);
                params.bottomMargin = ToastUtils2.dipToPx(48);
                indicatorParams.topMargin = ToastUtils2.dipToPx(40);
            } else {
                params.topMargin = ToastUtils2.dipToPx(38);
            }
        }
    }

    //请求分集片段数据
    public VolleyRequest<VideoListBean> buildEpisodeRequest(String channeled, ResponseCallback callback) {
        // With cache-then-network, the callback may receive a cached response first and then the
        // network one. add() queues the request and returns it.
        return new DataRequest<VideoListBean>(VideoListBean.class)
                .setRequestManner(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
                .setCacheEnabled(true)
                .setUrl(ApiUrls.getInstance().getCollectionVideoUrl(channeled))
                .setParser(new EpisodeVideoListParser(channeled))
                .setTag("requestEpisodeVideolist")
                .setCallback(callback)
                .add();
    }

    /**
     * Shows the tab's loading state and requests the list by albumInfo.collectionId, so every tab
     * asks for the same collection URL. Both callbacks pass the captured position to
     * handleEpisodeList, which stores the result under that tab's index.
     */
    public void requestEpisodeList(int position) {
        if (albumInfo == null) {
            return;
        }
        final int pos = position;
        final LazyLoadBaseFragment fragment = pagerAdapter.getItem(position);
        fragment.showLoading();
        RequestManager.getInstance().cancel("requestEpisodeVideolist" + (position + 1));
        buildEpisodeRequest(albumInfo.collectionId, new ResponseCallback<VideoListBean>() {

            @Override
            public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean response, DataHull hull, VolleyResponse.CacheResponseState state) {
                super.onCacheResponse(request, response, hull, state);
                // A failed or missing cache read is ignored, and the tab keeps loading until the
                // network answers.
                if (state != VolleyResponse.CacheResponseState.SUCCESS) {
                    return;
                }
                handleEpisodeList(fragment, response, pos);
                fragment.hideLoading();
            }

            @Override
            public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean response, DataHull hull, VolleyResponse.NetworkResponseState state) {
                super.onNetworkResponse(request, response, hull, state);
                if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                    fragment.hideLoading();
                    handleEpisodeList(fragment, response, pos);
                } else {
                    // A cancelled request shows no error, so a superseded load does not replace
                    // the tab's content with an error view.
                    if (!request.isCanceled()) {
                        fragment.showError();
                    }
                }
                Logger.debug("Orwen", "剧集列表--请求截流剧集列表结束，state = " + state);
            }
        });
    }

    public static final String TAG = "ClosureAlbumViewPagerController";
    /**
     * Empty responses and calls made before refreshPager has cached pagerAdapter are ignored. The
     * list is stored under String.valueOf(pos), which is the key
     * ExpandRecyclerFragment.createAdapter reads, and configPreview is called after each store.
     */
    public void handleEpisodeList(LazyLoadBaseFragment fragment, VideoListBean response, int pos) {
        if (pagerAdapter==null || CollectionUtils.isEmpty(response)) {
            return;
        }
        Logger.debug(TAG, "------ Expand  mVideoListCardBean.videoListMap.put pos:" + pos);
        videoListCard.videoListMap.put(String.valueOf(pos), response);
        videoListCard.configPreview();

        //设置数据源
        fragment.setData(response);
    }

    @Override
    public View createHalfView() {
        if (halfView == null) {
            // Inflated only once; the half view is always set up with the non-tablet indicator
            // styling.
            setupPagerViews(halfView = ToastUtils2.inflate(context, R.layout.album_half_expend_viewpager_layout, null), false); //重新加载XML
        }
        refreshPager(false);
        return halfView;
    }

    @Override
    public int getColumnCount() {
        // The episode grid has 10 columns on pad devices and 5 on phones.
        return ToastUtils2.isPadDevice() ? 10 : 5;
    }

    @Override
    public void bindCard(AlbumPageCard pageCard, AlbumPageCard.AlbumPageCardBlock pageCardBlock, int pos) {

        super.bindCard(pageCard, pageCardBlock, pos);
    }

    /**
     * Creates one fragment per tab title, in order, so page i matches map key String.valueOf(i).
     * It returns an empty list when there is no card or no titles, which leaves the pager with no
     * pages.
     */
    public List<LazyLoadBaseFragment> buildTabFragments() {
        List<LazyLoadBaseFragment> fragments = new ArrayList<>();

        if (videoListCard == null || videoListCard.tabTitleList.isEmpty()) {
            return fragments;
        }

        for (int i = 0; i < videoListCard.tabTitleList.size(); i++) {
            final String tabName = videoListCard.tabTitleList.get(i);
            LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, EpisodeViewHolder>> fragment =
                    createTabFragment(i);
            fragment.setOnLazyLoadListener(pageLoadListener);
            fragment.setTitle(tabName);
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * The page index goes into the arguments under "expand_page_position", and createAdapter reads
     * it back from there to find its list.
     */
    public LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, EpisodeViewHolder>> createTabFragment(int page) {
        ExpandRecyclerFragment fragment = new ExpandRecyclerFragment(this);
        Bundle bundle = new Bundle();
        bundle.putInt("expand_page_position", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A tab page showing one tab's episodes in a grid; it reaches the controller through owner,
     * which only the one-argument constructor sets.
     */
    @SuppressLint("ValidFragment")
    public static class ExpandRecyclerFragment
            extends LazyLoadBaseFragment<RecyclerView, PageCardRecyclerAdapter<VideoBean, ClosureEpisodeBaseController.EpisodeViewHolder>> {
        public ClosureAlbumViewPagerController owner;

        public ExpandRecyclerFragment() {}

        public ExpandRecyclerFragment(ClosureAlbumViewPagerController owner) {
            this.owner = owner;
        }

        @Override
        public PageCardRecyclerAdapter<VideoBean, EpisodeViewHolder> createAdapter() {
            // When the map already holds this tab's list, the adapter is filled at once, scrolled
            // to the playing episode, shown and marked loaded. Otherwise it stays empty until
            // handleEpisodeList supplies data.
            PageCardRecyclerAdapter adapter = new EpisodeExpandAdapter<>(owner);
            Bundle args = getArguments();
            // Missing arguments default to tab 0.
            int page = args == null ? 0 : args.getInt("expand_page_position");
            List<VideoBean> videos = owner.videoListCard.videoListMap.get(String.valueOf(page));
            if (!CollectionUtils.isEmpty(videos)) {
                adapter.setData(videos);
                int position = owner.findPlayingIndex(videos);
                if (position > -1) {
                    setSelection(position);
                }
                showContent();
                markLoaded();
            }
            adapter.setOnItemClickListener(new PageCardRecyclerAdapter.OnItemClickListener<VideoBean>() {
                @Override
                public void onItemClick(VideoBean card, int pos) {
                    // Clicks are forwarded to the controller, which handles episode switching.
                    owner.onEpisodeClick(card, pos);
                }
            });
            return adapter;
        }

        @Override
        public RecyclerView createRecyclerView() {
            return owner.buildRecyclerView(CardViewType.GRID);
        }
    }

    /**
     * Shared by every tab fragment. It loads the pager's current item rather than the fragment
     * that fired, so expandViewPager must already be set by refreshPager.
     */
    public LazyLoadBaseFragment.OnLazyLoadListener pageLoadListener = new LazyLoadBaseFragment.OnLazyLoadListener() {
        @Override
        public void onLoad() {
            int position = expandViewPager.getCurrentItem();
            requestEpisodeList(position);
        }
    };
}
