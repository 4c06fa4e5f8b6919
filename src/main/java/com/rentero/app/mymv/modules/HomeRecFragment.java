/*
 * Shows one home channel as a pull-to-refresh grid: a block page fetched for the category comes
 * first, then album pages are appended as the user scrolls, with ads from two native ad SDKs mixed
 * in. requestBlocks fetches and parses the blocks, and buildCardBlocks keeps the result in
 * movieRecData and marks the AdLoadTimer ready. Its onReady callback passes that data to
 * handleResponse, which rebuilds it through insertAds and buildFeedList before handing it to the
 * FeedListController. Reaching the end of the list runs requestData, fetchData and albumCallback;
 * messageHandler then waits briefly for channel-list ads, groups albums into three-item cards in
 * buildHotCards and sends them through handleResponse again. The flags loading, needsRefresh,
 * dataLoaded, destroyed and hasMore, with page and maxPage, are shared by these paths and decide
 * whether a response replaces or extends the feed and whether another request may start.
 */
package com.rentero.app.mymv.modules;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.widget.transformer.CardPageTransformer;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.ThirdSourceBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.idianVideo.app.android.R;
import com.mm.appmodule.feed.bean.CardBaseBean;
import com.mm.appmodule.feed.bean.ChannelFilterResultBean;
import com.mm.appmodule.feed.bean.DQCardTitleItem;
import com.mm.appmodule.feed.bean.DQFeedItem;
import com.mm.appmodule.feed.bean.DQHomeHotCard;
import com.mm.appmodule.feed.bean.DQHomeNavigatorCard;
import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.mm.appmodule.feed.bean.HomeChannelPageBean;
import com.mm.appmodule.feed.bean.HomeChannelRecommendItem;
import com.mm.appmodule.feed.bean.PersonBlockBean;
import com.mm.appmodule.feed.bean.SerializableMovieFeedList;
import com.mm.appmodule.feed.bean.SerializableMovieRecData;
import com.mm.appmodule.feed.ui.BloomAlbumAdapter;
import com.mm.appmodule.fragment.DQBaseFeedFragment;
import com.mm.appmodule.fragment.DQBaseFragment;
import com.mm.appmodule.widget.PullToRefreshRecyclerView;
import com.mm.appmodule.widget.viewpager.HomeFocusView;
import com.rentero.app.mymv.modules.home.persenter.HomeNewPresenter;
import com.rentero.app.mymv.modules.home.view.BannerImageHolderView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.request.GetRequest;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.mediation.AdConfig;
import ads.mediation.nativeexpress.NativeExpressAdListener;
import app.network.ApiUrls;
import app.network.UrlConstants;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils2;
import app.helper.Logger;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.platform.common.network.ConnectionUtils;
import app.network.dispatch.RequestManager;
import app.network.dispatch.signing.ResponseCallback;
import app.network2.ConfigStore;
import app.feed.list.FeedListController;
import app.feed.config.ChannelFilterCatalogParser;
import app.module.home.feed.parser.HomeCardBlocksParser;
import app.module.home.feed.request.ChannelAlbumRequest;
import app.module.home.timer.AdLoadTimer;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * T is the element type of bannerData only; through unchecked casts the banner holds placeholder
 * strings, focus-block entries or third-source data. The fragment acts as refreshView's pull
 * listener and as the callback of its own AdLoadTimer.
 */
public class HomeRecFragment <T> extends DQBaseFeedFragment implements PullToRefreshRecyclerView.PullListener, AdLoadTimer.Callback {
    public static final String TAG = HomeRecFragment.class.getSimpleName();
    /**
     * The channel shown. onCreate reads it from the "DATA" argument, and setCategory or
     * refreshCategory replace it. Its id keys the stored update time and the ad config lookup,
     * cms_pageid picks the block page, and areaEn and categoryEn decide whether album paging runs.
     */
    public ChannelCategoryBean.CategoryItem category;
    public RecyclerView recyclerView;
    /**
     * While true, refreshCategory waits 1000 ms before requesting blocks. clearPending and
     * resetLoadState set it back to false.
     */
    public boolean pendingRefresh = false;
    public BloomAlbumAdapter albumAdapter;
    public FeedListController feedManager;
    public Handler handler = new Handler();
    /**
     * elapsedRealtime of the last pull-to-refresh response that had items. onRefreshStart closes
     * any new pull that starts within 1500 ms of it.
     */
    public long lastRefreshClick = 0L;
    public long lastUpdateTime;
    /**
     * Set while a block or album request is in flight; the scroll listener starts no album page
     * while it is true. handleResponse, showError, a failed album page and fetchData without a
     * network on a later page clear it.
     */
    public boolean loading = false;
    /**
     * While true, the next response that is not a pull replaces the feed instead of extending it;
     * handleResponse clears it once data was applied.
     */
    public boolean needsRefresh = true;
    public PublicLoadLayout loadLayout;
    /**
     * Set in onDestroyView and cleared in onCreateView; requestData and refreshCategory return at
     * once while it is true.
     */
    public boolean destroyed = false;
    public PullToRefreshRecyclerView refreshView;
    /**
     * Subscription of the latest block request, ended in onDestroyView.
     */
    public Disposable feedDisposable;
    public VolleyRequest volleyRequest;
    /**
     * Passed to the album request and the focus view, and part of the album cancel tag;
     * onDestroyView sets it to -1 after cancelling.
     */
    public int requestId;
    /**
     * Next album page to fetch, counted from 1. albumCallback advances it after each non-empty
     * page; onRefreshStart and onDestroyView put it back to 1.
     */
    public int page = 1;
    /**
     * Page count worked out from the first album page's total in albumCallback. requestData and
     * messageHandler compare page with it.
     */
    public int maxPage = 1;
    /**
     * Albums per page. initAdConfig derives it from the channel ad count, and albumCallback
     * divides the total by it to get maxPage.
     */
    public int pageSize = 24;
    public long requestTime;
    public String cacheKey = "";
    /**
     * Channel-list ad models from loadChannelAds. messageHandler waits for it to be non-null, and
     * buildHotCards places its entries between cards.
     */
    public CopyOnWriteArrayList adList;
    /**
     * Zero-based ad slot from the channel config, or -1 while unset or invalid; initAdConfig reads
     * the config again only while it is -1.
     */
    public int adPosition = -1;

    /**
     * True when the global ad switch is off or no channel-list ad came back, so messageHandler
     * stops waiting for adList.
     */
    public boolean adDisabled = false;
    public int adCountPerPage = 9;
    public ChannelFilterCatalogBean filterCatalog;
    public TTAdNative ttAdNative;
    public AdLoadTimer adLoader;
    public boolean naviEnabled = false;
    /**
     * Whether album pages follow the block page. requestBlocks clears it, buildCardBlocks sets it
     * while handling the last block, and requestData clears it again for an empty or "all"
     * categoryEn.
     */
    public boolean hasMore = false;
    /**
     * Block ads keyed 0, 1, 2 and so on; each successful load replaces the whole array. insertAds
     * attaches it to the page bean and onDestroyView destroys its views.
     */
    public SparseArray<DQBaseFeedItem> adModels = new SparseArray<>();
    public CardPageTransformer pageTransformer;

    public HomeFocusView focusView;
    /**
     * Picks the block-ad SDK in loadAds: 1 loads GDT ads, any other value loads TT ads.
     */
    public int adIntervalConfig = 2;
    /**
     * Entries that buildFeedList inserts into the focus banner at the getAdInterval index.
     */
    public List<ThirdSourceBean> thirdSourceList = new ArrayList<>();
    /**
     * Feed built by buildCardBlocks and shown when onReady runs; null until a block page was
     * parsed.
     */
    public SerializableMovieRecData movieRecData;
    /**
     * Pages of the header banner, handed to the banner through setPages. setupHeaderBanner seeds
     * it and buildFeedList clears and refills it.
     */
    public List<T> bannerData = new ArrayList<>();
    /**
     * True once a block page was parsed or an album fetch began. While false, onTabSelected
     * requests blocks and a failed block request shows an error page.
     */
    public boolean dataLoaded;
    public HomeNewPresenter presenter;

    /**
     * Passes the channel through the arguments Bundle rather than a constructor, so it survives
     * fragment recreation and onCreate can cast it back.
     */
    public static HomeRecFragment newInstance(ChannelCategoryBean.CategoryItem channelBlock) {
        HomeRecFragment homeRecFragment = new HomeRecFragment<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", channelBlock);
        homeRecFragment.setArguments(bundle);
        return homeRecFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            category = (ChannelCategoryBean.CategoryItem) args.getSerializable("DATA");
        }
        // Everything from here on uses category without a null check, so the fragment needs a
        // non-null item in its arguments, as newInstance arranges.
        Log.d("HomeRecFragment " + category.channel_name, "lifecycle,onCreate...");
        setPendingExpose(true);
        // Created once per fragment, not per view, so every view built in onCreateView binds its
        // new adapter to this same controller.
        feedManager = new FeedListController(BloomBaseApplication.getInstance(), category);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("HomeRecFragment " + category.channel_name, "lifecycle,onContextCreateView...");
        // The load layout is built only once and returned again when the view is recreated after
        // onDestroyView.
        if (loadLayout == null) {
            loadLayout = PublicLoadLayout.createPage(BloomBaseApplication.getInstance(), R.layout.mv_fragment_feed, true);
        }
        loadLayout.setAnimation(AnimationUtils.loadAnimation(BloomBaseApplication.getInstance(), R.anim.sa_anim_fade_in));
        refreshView = (PullToRefreshRecyclerView) loadLayout.findViewById(R.id.bm_feed_list);
        recyclerView = refreshView.getRefreshableView();
        // Three spans per row; the lookup asks getSpanSize2 for each position against the
        // controller's current list, so span sizes follow the feed as it changes.
        GridLayoutManager manager = new GridLayoutManager(BloomBaseApplication.getInstance(), 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getSpanSize2(position, feedManager.getFeedList());
            }
        });
        recyclerView.setLayoutManager(manager);
        albumAdapter = new BloomAlbumAdapter(BloomBaseApplication.getInstance(), feedManager, category, false, null);
        // Ties the new adapter to the shared controller; adapterObserver then closes the load
        // layout once the adapter reports rows.
        feedManager.setAdapter(albumAdapter);
        albumAdapter.registerAdapterDataObserver(adapterObserver);
        recyclerView.setAdapter(albumAdapter);
        // HomeRecScrollListener starts album paging when the end of the list comes into view.
        recyclerView.setOnScrollListener(new HomeRecScrollListener());
        refreshView.setPullToRefreshListener(this);
        refreshView.getLoadingLayoutProxy().setReleaseLabel(BloomBaseApplication.getInstance().getResources().getString(R.string.mv_ptr_release_to_refresh_label));
        refreshView.getLoadingLayoutProxy().setRefreshingLabel(BloomBaseApplication.getInstance().getResources().getString(R.string.mv_ptr_refreshing_label));
        // The last update time is stored per category id and shown in the pull header.
        lastUpdateTime = ConfigStore.getLastUpdateTime(BloomBaseApplication.getInstance(), category.id);
        refreshView.setLastUpdated(lastUpdateTime);
        dismissLoading();

        // Cleared here so requests that were blocked after onDestroyView may run again on this
        // view.
        destroyed = false;
        loadLayout.loading(false);
        // The load layout's refresh callback reloads the block page for the current category
        // without the pull header.
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshDataCallback() {
            @Override
            public void refreshData() {
                refreshCategory(category, false);
            }
        });

        // Has to run before any album fetch, because it sets pageSize from the channel ad config.
        initAdConfig();

        focusView = new HomeFocusView(getContext());
        focusView.getAdapter().setCurrentPage(DQBaseFeedFragment.CurrentPage.HOME);
        focusView.setRequestId(requestId);
        // setupHeaderBanner needs albumAdapter, created above, to attach the banner as header.
        // presenter is assigned after it, which holds because the click listener reads presenter
        // only when a page is clicked.
        setupHeaderBanner();
        presenter = new HomeNewPresenter(getContext());
        return loadLayout;
    }

    @Override
    public void onDestroyView() {
        // The fade-out is set on the reused load layout before the base class tears the view down.
        loadLayout.setAnimation(AnimationUtils.loadAnimation(BloomBaseApplication.getInstance(), R.anim.sa_anim_fade_out));
        super.onDestroyView();
        // Removes anything posted to handler and messageHandler.
        handler.removeCallbacksAndMessages(null);
        messageHandler.removeCallbacksAndMessages(null);
        // adLoader is created only by a block request, so feedManager is released only after one
        // has run; its timer stops, so no held response reaches the feed after this view.
        if (adLoader != null) {
            adLoader.stop();
            feedManager.release();
        }
        // Cancels a block request that RequestManager may still hold under this tag.
        RequestManager.getInstance().cancelByTag("GET_NEW_HOME_BLOCK");
        destroyed = true;
        // Makes the next tab selection load the blocks again, in place of the feed still held.
        dataLoaded = false;
        needsRefresh = true;
        DQBaseFragment.tracker.notifyObservers(new DQBaseFragment.Placeholder());
        // Cancels a pending album request both on the request object and through RequestManager,
        // by a tag joining requestId, areaEn, categoryEn and the current page.
        if (volleyRequest != null && category != null) {
            volleyRequest.cancel();
            volleyRequest = null;
            RequestManager.getInstance().cancelByTag(requestId + category.areaEn + category.categoryEn + page);
            requestId = -1;
        }
        // The reloaded blocks replace the feed, so album paging starts again at 1.
        page = 1;
        // Both ad loaders fill keys 0 to size minus 1, so get(i) here visits every ad, and each
        // SDK ad view is destroyed with this view.
        if (adModels != null) {
            for (int i = 0; i < adModels.size(); i++) {
                if (adModels.get(i) instanceof GDTManager.GdtAdModel) {
                    if (((GDTManager.GdtAdModel) adModels.get(i)).adview != null) {
                        ((GDTManager.GdtAdModel) adModels.get(i)).adview.destroy();
                    }
                } else if (adModels.get(i) instanceof TTAdManagerHolder.TTAdModel) {
                    ((TTAdManagerHolder.TTAdModel) adModels.get(i)).adview.destroy();
                }
            }
        }
        // Ends the block request subscription that requestBlocks stored in feedDisposable.
        EasyHttp.cancelSubscription(feedDisposable);
    }

    public void scrollToPosition(int y) {

        recyclerView.scrollToPosition(y);
    }

    @Override
    public void onRefreshComplete(PullToRefreshRecyclerView refreshView) {
    }

    @Override
    public void onLoadMore(PullToRefreshRecyclerView refreshView) {
    }

    /**
     * Pull-to-refresh entry. A refresh already in MANUAL_REFRESHING state is not started a second
     * time.
     */
    @Override
    public void onRefreshStart(PullToRefreshRecyclerView refreshView) {
        Logger.d(TAG, "onRefresh");
        if (refreshView.getState() == PullToRefreshBase.State.MANUAL_REFRESHING) {
            return;
        }
        // A pull within 1500 ms of the last non-empty pull response is closed at once; a pull 900
        // ms after it only completes the refresh and requests nothing.
        if (SystemClock.elapsedRealtime() - lastRefreshClick < 1500L) {
            refreshView.completeRefresh();
            return;
        }
        // With no cached feed the load layout is closed first, before the block page is requested
        // again.
        if (feedManager.isCacheEmpty()) {
            dismissLoading();
        }
        // activeRefresh reaches requestBlocks either way; page is reset afterwards so album paging
        // after the new blocks starts at page 1.
        activeRefresh();
        page = 1;
    }

    /**
     * Ends a failed load: stops adLoader, closes the pull header on the next frame and clears
     * loading. Error pages appear only when the controller has no cached feed, so a failure over
     * existing rows leaves them visible.
     */
    public void showError(int errorCode, @NonNull String errorMessage) {
        Logger.d(TAG, "setRefreshing false onError, errorCode:" + errorCode);
        if (adLoader != null) {
            adLoader.stop();
        }

        refreshView.isPullStartToRefresh();

        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshView.completeRefresh();
            }
        });
        loading = false;
        if(feedManager.isCacheEmpty()) {
            // errorCode 0 with no network shows the network error page. The code 1 that
            // handleResponse passes, or any code while a network exists, shows the data error
            // page.
            if (errorCode == 0 && !ConnectionUtils.isNetworkAvailable()) {
                loadLayout.netError(false);
            } else {
                loadLayout.dataError(false);
            }
        }
    }

    /**
     * Called with true from activeRefresh to reload the block page, and with false from the scroll
     * listener to fetch the next album page. loading is set first, so the scroll listener asks for
     * nothing more until a response or error clears it.
     */
    public final void requestData(final boolean appended) {
        if (destroyed) {
            return;
        }
        loading = true;
        requestTime = System.currentTimeMillis();
        Log.d("Orwin", "内容请求时间 ： " + requestTime);
        // A category with an empty categoryEn or "all" gets no album paging; its feed ends with
        // the block page.
        if (category != null && (StringUtils.isEmpty(category.categoryEn) || category.categoryEn.contentEquals("all"))) {
            hasMore = false;
        }
        if (appended) {
            requestBlocks();
        } else if (hasMore) {
            // Fetches at page 1, or while page is not past maxPage. With maxPage 3, that means
            // pages 1, 2 and 3.
            if (page == 1 || page <= maxPage) {
                setFooterStateValue(0);
                fetchData(page);
            } else {
                setFooterStateValue(1);
            }
        } else {
            // hasMore is false, so the footer shows state 1 and no page is fetched.
            setFooterStateValue(1);
        }
    }

    public void setNaviEnabled(boolean enabled) {
        naviEnabled = enabled;
    }

    /**
     * Card types 20 to 24, 27 and 40, and any item flagged big, take the full row of 3 spans; all
     * other items take 1 span, three to a row. A null list, or a position at or past its size,
     * also gets 3.
     */
    public final int getSpanSize2(int pos, List<DQBaseFeedItem> feedItems) {
        int defVal = 3;
        if (null == feedItems || feedItems.size() <= pos) {
            return defVal;
        }
        DQBaseFeedItem item = feedItems.get(pos);
        if (item.getType() == 20 || item.getType() == 21 || item.getType() == 22 || item.getType() == 23
                || item.getType() == 24 || item.getType() == 27 || item.getType() == 40 || item.getIsBigTag()) {
            defVal = 3;
        } else {
            defVal = 1;
        }
        return defVal;
    }

    /**
     * AdLoadTimer callback: shows the feed buildCardBlocks left in movieRecData. A null value goes
     * through handleResponse's error path.
     */
    @Override
    public void onReady() {
        //展示数据
        handleResponse(movieRecData);
    }

    /**
     * Hands the banner the refilled bannerData after buildFeedList changed it, with a new holder
     * creator.
     */
    public void setupBanner() {
        banner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView(getActivity());
            }
        }, bannerData);
    }

    public ConvenientBanner banner;

    /**
     * Builds the carousel header once per view. Two placeholder entries fill bannerData so the
     * banner has pages before buildFeedList replaces them with focus-block content.
     */
    public final void setupHeaderBanner() {
        banner = new ConvenientBanner(getContext());
        for (int i = 0; i <= 1; i++) {
            bannerData.add((T) "11");
        }
        pageTransformer = new CardPageTransformer(0.85f, 0.145f);
        banner.setPages(new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView(getActivity());
            }
        }, bannerData);
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A click position outside bannerData passes null to the presenter.
                Object model = CollectionUtils.getOrNull(bannerData, position);
                presenter.handleItemClick(model);
            }
        });
        banner.setPageIndicator(new int[]{com.android.baselibrary.R.mipmap.icon_home_banner_a,
                com.android.baselibrary.R.mipmap.icon_home_banner_aa});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // Pages turn every 5000 ms and can still be swiped by hand.
        banner.startTurning(5000L);
        banner.setManualPageable(true);
        banner.setPageTransformer(pageTransformer);
        // Turning off clipping on the pager and its parent, with 3 offscreen pages, lets
        // neighbouring cards show at the sides under the card transformer. A parent that is not a
        // RelativeLayout only prints the cast exception.
        if (banner.getViewPager() != null) {
            banner.getViewPager().setClipToPadding(false);
            banner.getViewPager().setClipChildren(false);
            try {
                ((RelativeLayout) banner.getViewPager().getParent()).setClipChildren(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            banner.getViewPager().setOffscreenPageLimit(3);
        }
        albumAdapter.setHeaderView(banner);
        // Header height is half the screen width, 540 px on a 1080 px wide screen.
        albumAdapter.setHeaderHeight(ToastUtils2.getScreenWidth() * 1 / 2);
    }

    /**
     * Reads the channel's ad layout once and derives pageSize. The config's position is 1-based
     * and becomes adPosition; count is the ads-per-page figure. A valid pair, count above 0 and 0
     * <= position < count, gives pageSize = (count - 1) * 3: position 3 and count 5 give
     * adPosition 2 and pageSize 12. The defaults, position 8 and count 9, give 24. An invalid pair
     * zeroes adCountPerPage and uses 24, yet the raw adPos is still returned.
     */
    public final int initAdConfig() {
        if (adPosition != -1) {
            return adPosition;
        }
        int adPos = 8;
        int adTotalCount = 9;
        List<ConfigInfoBean.ChannelAdConfig> adsList = ConfigStore.getList(
                BloomBaseApplication.getInstance(), "config_channel_ads_tag", ConfigInfoBean.ChannelAdConfig.class);
        if (null != adsList && adsList.size() > 0) {
            for (int i = 0; i < adsList.size(); i++) {
                ConfigInfoBean.ChannelAdConfig adBean = adsList.get(i);
                String channel = adBean.channelId;
                // The first entry whose channelId equals category.id decides the values; entries
                // with no channelId are skipped.
                if (channel != null) {
                    if (channel.equals(category.id)) {
                        adPos = CollectionUtils.toInt(adBean.position) - 1;
                        adTotalCount = CollectionUtils.toInt(adBean.count);
                        break;
                    }
                }
            }
        }
        if (adTotalCount > 0 && adPos >= 0 && adPos < adTotalCount) {
            adPosition = adPos;
            adCountPerPage = adTotalCount;
            pageSize = (adCountPerPage - 1) * 3;
        } else {    // error occurs
            adCountPerPage = 0;
            adPosition = -1;
            pageSize = 24;
        }
        return adPos;
    }

    /**
     * Only swaps the channel and its stored argument; refreshCategory does the reload.
     */
    public void setCategory(ChannelCategoryBean.CategoryItem categoryBlock) {
        category = categoryBlock;
        Bundle args = getArguments();
        if (args != null) {
            // Stored under "DATA", the key onCreate reads, so a recreated fragment starts from
            // this category.
            args.putSerializable("DATA", category);
        }
    }

    /**
     * Reloads the block page for property and marks the next response to replace the feed. With
     * autoRefresh, the pull header is first shown on the next frame, scrolled to the top, with the
     * stored update time.
     */
    public final void refreshCategory(ChannelCategoryBean.CategoryItem property, boolean autoRefresh) {
        if (destroyed) {
            return;
        }
        if (autoRefresh) {
            Logger.d(TAG, "setRefreshing true refresh");
            refreshView.post(new Runnable() {
                @Override
                public void run() {
                    refreshView.setLastUpdated(lastUpdateTime);
                    scrollToPosition(0);
                    refreshView.setRefreshing(true);
                }
            });
        }
        category = property;
        needsRefresh = true;
        // With pendingRefresh set the request waits 1000 ms on recyclerView. In both paths loading
        // is set after requestBlocks has been started.
        if (pendingRefresh) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestTime = System.currentTimeMillis();
                    Log.d("Orwin", "内容请求时间 ： " + requestTime);
                    requestBlocks();
                    loading = true;
                }
            }, 1000L);
        } else {
            requestTime = System.currentTimeMillis();
            Log.d("Orwin", "内容请求时间 ： " + requestTime);
            requestBlocks();
            loading = true;
        }
    }

    /**
     * Both branches reach requestBlocks: an empty cache goes through refreshCategory, which also
     * sets needsRefresh, while a filled cache calls requestData(true) and leaves needsRefresh as
     * it was.
     */
    public final void activeRefresh() {
        Log.d("Orwin", category.channel_name + " activeRefresh/////////  ");
        if (feedManager.isCacheEmpty()) {
            refreshCategory(category, false);
        } else {
            Log.d("Orwin", "init ad activeRefresh...");
            requestData(true);
        }
    }

    /**
     * Logs a page exposure event to Umeng with this class's simple name as page_name.
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> map = new HashMap<>();
        map.put("page_name", this.getClass().getSimpleName());
        MobclickAgent.onEvent(getContext(), "page_expose_global", map);
        DQBaseFragment.tracker.notifyObservers(new DQBaseFragment.Holder());
    }

    /**
     * The block-ad config's platform value picks the SDK: 1 means GDT, while 2 is passed as the
     * default and any other value loads TT ads.
     */
    public void loadAds() {
        ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
        if (ad != null && ad.blockAd != null) {
            adIntervalConfig = CollectionUtils.toIntOrDefault(ad.blockAd.platform, 2);
        }
        if (adIntervalConfig == 1) {
            loadGdtAds();
        } else {
            loadTTAds();
        }
    }

    /**
     * Builds a new AdLoadTimer for every block request and makes this fragment its callback, so
     * onReady will show movieRecData. Block ads are requested only when the global ad switch is on
     * and EasyPermissions.hasPermissions passes.
     */
    public final void initAdRequest() {
        Log.d("Orwin", "init homepage rec ad request");
        adLoader = new AdLoadTimer();
        adLoader.setCallback(this);
        adLoader.start(273, 1000L);
        if (ConfigInfoBean.isAppGlobalAdSwitchOn() && EasyPermissions.hasPermissions(BloomBaseApplication.getInstance(), EasyPermissions.d)) {
            loadAds();
        }
    }

    /**
     * Asks GDT for 5 block ads at the configured posId, falling back to AdConfig.blockPosId when
     * the config has none or an empty one. The Umeng events for request, click and exposure report
     * AdConfig.blockPosId rather than the resolved id.
     */
    public final void loadGdtAds() {
        Map<String, String> m = new HashMap<>();
        m.put("state", "request");
        m.put("adid", AdConfig.blockPosId);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_block_h", m);
        String posId = AdConfig.blockPosId;
        ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
        if (ad != null && ad.blockAd != null) {
            posId = ad.blockAd.posId;
            if (StringUtils.isEmpty(posId)) {
                posId = AdConfig.blockPosId;
            }
        }
        // A final copy lets the anonymous listener show the id that was requested.
        final String finalPosId = posId;
        GDTManager.getInstance().loadNativeExpressAd(getActivity(), posId, 5, new NativeExpressAdListener() {
            @Override
            public void onADClicked(NativeExpressADView adView) {
                Map<String, String> m = new HashMap<>();
                m.put("state", "click");
                m.put("adid", AdConfig.blockPosId);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", m);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Map<String, String> m = new HashMap<>();
                m.put("state", "exposure");
                m.put("adid", AdConfig.blockPosId);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance().getTopActivity(), "ad_block_h", m);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViews) {
                // A new array replaces adModels, keyed 0 to n minus 1, so ads from an earlier load
                // are dropped from it.
                adModels = new SparseArray<>();
                if (adViews.size() > 0) {
                    for (int i = 0; i < adViews.size(); i++) {
                        GDTManager.GdtAdModel model = new GDTManager.GdtAdModel();
                        model.adview = adViews.get(i);
                        adModels.put(i, model);
                        model.adZoneId = AdConfig.blockPosId;
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // In debug builds a failed load puts an error view at key 0 that shows the posId
                // and the SDK error code and message.
                if (DeviceUtils2.isDebugMode(BloomBaseApplication.getInstance())) {
                    GDTManager.GdtAdModel model = new GDTManager.GdtAdModel();
                    model.adError = adError;
                    View adErrorView = LayoutInflater.from(getActivity()).inflate(R.layout.error_content_layout, null);
                    ((TextView) adErrorView.findViewById(R.id.error_reason)).setText("posid:" + finalPosId + " adErrorCode:" + adError.getErrorCode() + " adErrMsg:" + adError.getErrorMsg());
                    model.adErrorView = adErrorView;
                    adModels.put(0, model);
                    model.adZoneId = AdConfig.blockPosId;
                }
            }
        });
    }

    /**
     * Fetches the filter catalog without cache and parses the part for the category id captured at
     * call time, so a later category change does not alter which part is parsed. Network errors
     * leave filterCatalog unchanged, as does a parse failure, since the assignment follows the
     * parse.
     */
    public final void loadFilterCatalog() {
        final String categoryId = category.id;
        GetRequest request = EasyHttp.get(ApiUrls.getFilterUrl()).cacheMode(
                CacheMode.NO_CACHE);
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String response) {
                ChannelFilterCatalogParser parser = new ChannelFilterCatalogParser(categoryId);
                ChannelFilterCatalogBean catalogBean = null;
                try {
                    catalogBean = parser.parse(parser.getBodyData(response));
                    filterCatalog = catalogBean;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts one block-page load: clears hasMore, starts a new ad timer and ad request, fetches
     * the filter catalog, then requests the home blocks for category.cms_pageid. The cache key
     * joins the class name with that page id, so each channel keeps its own cached page. Parsed
     * data goes to buildCardBlocks, and showing it waits for onReady.
     */
    public void requestBlocks() {
        hasMore = false;
        initAdRequest();
        loadFilterCatalog();
        final String tag = category.cms_pageid;
        GetRequest request = EasyHttp.get(UrlConstants.HOME_BLOCK_URL).params("type_id", tag).cacheKey(
                getClass().getSimpleName() + tag);
        feedDisposable = request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                loadLayout.finish();
                // Once blocks were loaded, a failed reload keeps the current feed and shows no
                // error page.
                if (!dataLoaded) {
                    if (!ConnectionUtils.isNetworkAvailable()) {
                        loadLayout.netError(false);
                    } else {
                        loadLayout.dataError(false);
                    }
                }
            }

            @Override
            public void onSuccess(String s) {
                loadLayout.finish();
                HomeCardBlocksParser parser = new HomeCardBlocksParser();
                HomeCardBlocksBean bean = null;
                try {
                    // A parse failure leaves bean null; buildCardBlocks then returns without
                    // touching movieRecData or the ad timer.
                    bean = parser.parse(parser.getBodyData(s));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                buildCardBlocks(bean);
            }
        });
    }

    /**
     * Asks TT for 1 express feed ad as wide as the screen, once ConfigStore.canLoadAd allows it.
     * An error is only logged, and a null or empty result keeps the current adModels.
     */
    public final void loadTTAds() {
        if (!ConfigStore.canLoadAd(getActivity())) {
            return;
        }
        ttAdNative = TTAdManagerHolder.createAdNative(getActivity());
        String posId = AdConfig.ttFeedPosId;
        float expressViewWidth = ToastUtils2.getScreenWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告设置
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .build();
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.d("ttAD", message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                adModels = new SparseArray<>();
                if (ads.size() > 0) {
                    for (int i = 0; i < ads.size(); i++) {
                        TTAdManagerHolder.TTAdModel model = new TTAdManagerHolder.
                                TTAdModel();
                        model.adview = ads.get(i);
                        adModels.put(i, model);
                        model.adZoneId = AdConfig.ttFeedPosId;
                    }
                }
            }
        });
    }

    /**
     * Turns the parsed blocks into a first feed list kept in movieRecData, then tells the ad timer
     * the data is ready. The list opens with a HomeChannelPageBean holding the navigator,
     * recommend, block list and focus block, from which insertAds later rebuilds the shown list.
     * mRecommend, its autoList and channelBlockList are read without checks, so the parser must
     * supply them.
     */
    public final void buildCardBlocks(HomeCardBlocksBean homeCardBlocks) {
        if (homeCardBlocks != null) {
            dataLoaded = true;
        }
        if (homeCardBlocks == null) {
            return;
        }
        SerializableMovieFeedList serializableMovieFeedList = new SerializableMovieFeedList();
        //头部banner
        HomeChannelPageBean blockInfo = new HomeChannelPageBean();
        blockInfo.mNavigatorBlockBean = homeCardBlocks.mNavigatorBlockBean;
        blockInfo.mRecommend = homeCardBlocks.mRecommend;
        blockInfo.channelBlockList = homeCardBlocks.channelBlockList;
        blockInfo.mNewFocusBlockBean = homeCardBlocks.mFocusBlockBean;
        serializableMovieFeedList.add(blockInfo);

        List<ConfigInfoBean.NaviConfig> naviConfigList = ConfigStore.getList(BloomBaseApplication.getInstance(),
                "config_channel_navi_tag", ConfigInfoBean.NaviConfig.class);
        DQHomeNavigatorCard navigatorCard = new DQHomeNavigatorCard();
        navigatorCard.mNavigatorBlockBean = homeCardBlocks.mNavigatorBlockBean;
        // The navigator card is added only when navigation is enabled and the navi config list has
        // entries.
        if (isNaviEnabled()) {
            navigatorCard.mNaviConfigList = naviConfigList;
            if (!CollectionUtils.isEmpty(naviConfigList)) {
                serializableMovieFeedList.add(navigatorCard);
            }
        }

        // The recommend block needs at least 2 auto items; then a title row and a recommend item
        // are added.
        if (homeCardBlocks.mRecommend.autoList.size() > 1) {
            DQCardTitleItem item = new DQCardTitleItem();
            item.title = homeCardBlocks.mRecommend.block_name;
            item.layoutType = 0;
            serializableMovieFeedList.add(item);
            HomeChannelRecommendItem feedItem = new HomeChannelRecommendItem();
            feedItem.setExchangePageNumber(homeCardBlocks.mRecommend.exchange_pagesize);
            feedItem.setExchangeSwitch(homeCardBlocks.mRecommend.exchange_swtich);
            feedItem.initBlockTailType(homeCardBlocks.mRecommend.autoList);
            serializableMovieFeedList.add(feedItem);
        }

        if (homeCardBlocks.channelBlockList.size() > 0) {
            PersonBlockBean channelBlock;
            for (int j = 0; j < homeCardBlocks.channelBlockList.size(); j++) {
                channelBlock = homeCardBlocks.channelBlockList.get(j);
                //分类的block
                if (j == homeCardBlocks.channelBlockList.size() - 1) {
                    if (category != null && CollectionUtils.toInt(category.id) > 0) {
                        hasMore = true;
                    }
                    if (category != null && (StringUtils.isEmpty(category.categoryEn) || category.categoryEn.contentEquals("all"))) {
                        hasMore = false;
                    }
                }

                // The last block's albums are left out when hasMore is true, since album pages
                // fill that part. Every other block adds its content as big items, which
                // getSpanSize2 makes full width, then a hot card for its auto list.
                if (!(j == homeCardBlocks.channelBlockList.size() - 1 && hasMore)) {
                    for (int m = 0; m < channelBlock.contentList.size(); m++) {
                        PersonBlockBean.PersonBlockContentBean hit = channelBlock.contentList.get(m);
                        DQFeedItem albumItem = new DQFeedItem();
                        albumItem.setIsBigTag(true);
                        albumItem.setPoster(hit.pic1);
                        albumItem.setAid(hit.pid);
                        albumItem.setSource(hit.source);
                        albumItem.setName(hit.title);
                        albumItem.setSubname("");
                        albumItem.setCid("0");
                        albumItem.setCollectionId(hit.id);
                        albumItem.setEpisode(hit.episode);
                        albumItem.setFinish(hit.finish);
                        albumItem.setCategoryEn(hit.categoryEn);
                        albumItem.setScore(hit.score);
                        albumItem.setJumpType(hit.jump_type);
                        albumItem.setJumpUrl(hit.jump_url);

                        serializableMovieFeedList.add(albumItem);
                    }
                    if (channelBlock.autoList != null && channelBlock.autoList.size() > 0) {
                        DQHomeHotCard card = new DQHomeHotCard();
                        card.setExchangePageNumber(channelBlock.exchange_pagesize);
                        card.setExchangeSwitch(channelBlock.exchange_swtich);
                        card.initBlockTailType(channelBlock.autoList);
                        serializableMovieFeedList.add(card);
                    }
                }
                // In this list each block's title row comes after its items.
                DQCardTitleItem item = new DQCardTitleItem();
                item.title = channelBlock.block_name;
                item.categoryEn = channelBlock.categoryEn;
                item.areaEn = channelBlock.areaEn;
                item.subCat = channelBlock.subCat;
                item.layoutType = 1;
                item.mNavigatorBlockBean = homeCardBlocks.mNavigatorBlockBean;
                serializableMovieFeedList.add(item);
            }
        }
        // movieRecData holds the list until onReady; setDataReady tells the timer this load's data
        // exists.
        movieRecData = new SerializableMovieRecData();
        movieRecData.setMovieRecFeedList(serializableMovieFeedList);
        if (adLoader != null) {
            adLoader.setDataReady(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tracker is notified only when the fragment becomes visible, not when it is hidden.
        if (getUserVisibleHint()) {
            DQBaseFragment.tracker.notifyObservers(new DQBaseFragment.Marker());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        DQBaseFragment.tracker.notifyObservers(new DQBaseFragment.Token());
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
    }

    /**
     * Loads the block page on the first selection and again after onDestroyView cleared
     * dataLoaded; later selections keep the feed.
     */
    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        if (!dataLoaded) {
            requestBlocks();
        }
    }

    /**
     * Requests one album page of pageSize items for the category and asks for a channel-list ad
     * beside it. Categories without areaEn or categoryEn fetch nothing. dataLoaded is set before
     * any response, so onTabSelected will not reload blocks meanwhile.
     */
    public final void fetchData(final int pageNum) {
        if (category == null || TextUtils.isEmpty(category.areaEn) || TextUtils.isEmpty(category.categoryEn)) {
            return;
        }
        dataLoaded = true;
        if (ConnectionUtils.isNetworkAvailable()) {
            Log.d("Orwin", "GetData===+" + category.channel_name + ",visible=" + getUserVisibleHint());
            volleyRequest = ChannelAlbumRequest.requestAlbums(false, true, category.id, 1, pageNum, pageSize, albumCallback, requestId);
            // The ad is requested with the page so that messageHandler may find adList set when
            // the page arrives.
            loadChannelAds();
        } else {
            // Without a network, the first page shows the network error page. Later pages show
            // footer state 2; the next scroll to the end asks the page again.
            if (pageNum == 1) {
                refreshView.finishRefresh(true);
                loadLayout.netError(false);
            } else {
                setFooterStateValue(2);
                loading = false;
                refreshView.finishRefresh(true);
            }
        }
    }

    /**
     * Requests one channel-list ad from GDT for the album pages. The outcome sets adDisabled,
     * which with adList decides how long messageHandler waits: a switched-off or empty fill sets
     * it true, a loaded result false.
     */
    public final void loadChannelAds() {
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            adDisabled = true;
            return;
        }
        Map<String, String> m = new HashMap<>();
        m.put("state", "request");
        m.put("adid", AdConfig.blockPosId);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", m);
        String posId = AdConfig.channelListPosId;
        ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
        if (ad != null && ad.channelListAd != null) {
            posId = ad.channelListAd.posId;
            if (StringUtils.isEmpty(posId)) {
                posId = AdConfig.channelListPosId;
            }
        }
        GDTManager.getInstance().loadNativeExpressAd(getActivity(), posId, 1, new NativeExpressAdListener() {
            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViews) {
                adDisabled = false;
                if (adViews.size() > 0) {
                    // adList is replaced only when ads came; an empty callback keeps the previous
                    // list, null included.
                    adList = new CopyOnWriteArrayList();
                    for (int i = 0; i < adViews.size(); i++) {
                        GDTManager.GdtAdModel model = new GDTManager.GdtAdModel();
                        model.adview = adViews.get(i);
                        model.adZoneId = AdConfig.blockPosId;
                        adList.add(model);
                    }
                    Map<String, String> m = new HashMap<>();
                    m.put("state", "success");
                    m.put("adid", AdConfig.blockPosId);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", m);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                adDisabled = true;
                Map<String, String> m = new HashMap<>();
                m.put("state", "fail");
                m.put("adid", AdConfig.blockPosId);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_channellist", m);
            }
        });
    }

    /**
     * Groups albums three to a card, dropping a remainder of one or two, and passes the cards to
     * handleResponse. With channel-list ads, an ad row follows every adbase-th card, adbase coming
     * from channelListAd.interval or 2. With 7 cards, adbase 2 and 2 ads: after card 2 comes
     * adList[1], after card 4 adList[0], after card 6 adList[1].
     */
    public final void buildHotCards(List<ThirdSourceBean> runList) {

        SerializableMovieFeedList serializableMovieFeedList = new SerializableMovieFeedList();

        int i = 0;
        // Fewer than 3 albums make no card, so an empty list reaches handleResponse.
        if (runList.size() > 2) {
            int count = runList.size() / 3;
            for (int j = 0; j < count; j++) {
                DQHomeHotCard card = new DQHomeHotCard();
                card.albumList.add(runList.get(i));
                i++;
                card.albumList.add(runList.get(i));
                i++;
                card.albumList.add(runList.get(i));
                i++;
                card.setIsRealHomeHotCard(Boolean.TRUE);
                serializableMovieFeedList.add(card);

                if(adList!=null && adList.size() > 0) {
                    ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
                    int adbase = 2;
                    if (ad != null && ad.channelListAd != null) {
                        adbase = CollectionUtils.toInt(ad.channelListAd.interval);
                    }
                    // An adbase of 0 or less places no ad at all.
                    boolean adInsert = adbase > 0 && (j + 1) % adbase == 0;
                    if (adInsert) {
                        int pos = (j + 1) / adbase;
                        pos = pos % adList.size();
                        if (pos < 0 || pos >= adList.size()) {
                            pos = 0;
                        }
                        GDTManager.GdtAdModel adModel = (GDTManager.GdtAdModel) adList.get(pos);
                        if (adModel != null && adModel.adview != null) {
                            DQFeedItem feedItem = new DQFeedItem();
                            feedItem.setIsAdvertise(true);
                            feedItem.setGdtAdview(adModel.adview);
                            serializableMovieFeedList.add(feedItem);
                        }
                    }
                }
            }
        }

        SerializableMovieRecData mSerializableMovieRecData = new SerializableMovieRecData();
        mSerializableMovieRecData.setMovieRecFeedList(serializableMovieFeedList);
        handleResponse(mSerializableMovieRecData);
    }

    /**
     * Converts the 1-based focusAd.position into a 0-based banner index; with no config, 2 gives
     * index 1. A position of 0 gives -1, which buildFeedList treats as no insert.
     */
    public final int getAdInterval() {
        int insertPos = 2;
        ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
        if (ad != null && ad.focusAd != null) {
            insertPos = CollectionUtils.toInt(ad.focusAd.position);
        }
        return insertPos - 1;
    }

    /**
     * insertPos is 1-based: 6 replaces autoList[5] with model wrapped in a ThirdSourceBean.
     * Nothing changes for 0 or less, or for an auto list shorter than 6; insertPos must not exceed
     * the list size.
     */
    public void replaceAutoItem(PersonBlockBean channelBlock, int insertPos, DQBaseFeedItem model) {
        if (0 >= insertPos) {
            return;
        }
        if (null != channelBlock.autoList && channelBlock.autoList.size() >= 6) {
            channelBlock.autoList.set(insertPos - 1, new ThirdSourceBean(model));
        }
    }

    /**
     * Handles album page responses. The cache callback only logs; the network callback closes the
     * load layout and pull header, and on a non-empty success records the page count, advances
     * page and sends the result to messageHandler.
     */
    public ResponseCallback albumCallback = new ResponseCallback<AlbumNewList>() {
        @Override
        public void onCacheResponse(VolleyRequest<AlbumNewList> request, AlbumNewList result, DataHull hull, VolleyResponse.CacheResponseState cacheState) {
            Logger.d("Orwin", "get third souce onCacheResponse=" + request.getUrl());
            VolleyResponse.CacheResponseState successState = VolleyResponse.CacheResponseState.SUCCESS;
            request.setUrl(request.getUrl());
        }

        @Override
        public void onErrorReport(VolleyRequest request, String msg) {
            Logger.d("Orwin", "get third source erro=" + msg);

        }

        @Override
        public void onNetworkResponse(VolleyRequest<AlbumNewList> request, AlbumNewList result, DataHull hull, VolleyResponse.NetworkResponseState networkState) {
            Log.d("Orwin", "get third source onNetworkResponse=" + request.getUrl() + "，state==" + networkState);
            loadLayout.finish();
            refreshView.finishRefresh(true);
            if (page > 1) {
            }
            // An empty result, even with SUCCESS state, takes the failure branch.
            if (networkState == VolleyResponse.NetworkResponseState.SUCCESS && !CollectionUtils.isEmpty(result)) {
                List<ThirdSourceBean> runList = new ArrayList<>();
                for (AlbumInfo albumInfo : result) {
                    ThirdSourceBean sourceBean = new ThirdSourceBean(albumInfo);
                    runList.add(sourceBean);
                }
                // maxPage is the ceiling of the total over pageSize: a total of 50 with pageSize
                // 24 gives 50 / 24 = 2 with remainder 2, so 3 pages.
                if (page == 1) {
                    maxPage = result.max / pageSize;
                    if (result.max % pageSize != 0) {
                        maxPage++;
                    }
                }
                // page advances only after a successful result, so a failed page is asked again.
                page++;
                // arg1 starts at 1 and counts the ad waits in messageHandler.
                Message msg = messageHandler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putSerializable("DATA", result);
                msg.arg1 = 1;
                msg.setData(data);
                msg.sendToTarget();
            } else {
                // The footer asks for a retry, which the next scroll to the end makes.
                loading = false;
                setFooterStateValue(2);
            }
        }
    };

    /**
     * Stores the state on the adapter's load-more model and redraws the adapter's last item. Here
     * 0 is set before an album fetch, 1 when no pages remain, 2 after a failed page and 3 once a
     * page was handled.
     */
    public final void setFooterStateValue(int stateValue) {
        if (albumAdapter != null) {
            albumAdapter.getLoadMoreModel().setExtraTag(stateValue);
            albumAdapter.notifyItemChanged(albumAdapter.getItemCount() - 1);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//填充广告数据
                if ((adList == null && msg.arg1 != 4) && !adDisabled) {
                    // wait for the channel ads, retrying a few times
                    msg.arg1++;
                    // A copy is posted because the looper recycles msg after handleMessage
                    // returns.
                    Message message = new Message();
                    message.copyFrom(msg);
                    messageHandler.sendMessageDelayed(message, 500);
                } else {
                    setFooterStateValue(3);
                    List<ThirdSourceBean> runList = new ArrayList<>();
                    Serializable serializable = msg.getData().getSerializable("DATA");
                    // The data may be a filter result list or an album page; each entry becomes a
                    // ThirdSourceBean.
                    if (serializable instanceof ChannelFilterResultBean) {
                        ChannelFilterResultBean oldList = (ChannelFilterResultBean) msg.getData()
                                .getSerializable("DATA");
                        for (CardBaseBean runTypeBean : oldList.resultList) {
                            ThirdSourceBean sourceBean = new ThirdSourceBean(runTypeBean);
                            runList.add(sourceBean);
                        }
                    } else if (serializable instanceof AlbumNewList) {
                        AlbumNewList result = (AlbumNewList) msg.getData()
                                .getSerializable("DATA");
                        for (AlbumInfo albumInfo : result) {
                            ThirdSourceBean sourceBean = new ThirdSourceBean(albumInfo);
                            runList.add(sourceBean);
                        }
                    }
                    // Trims to a multiple of 3 when more than 3 albums came: 10 become 9, 8 become
                    // 6. Three or fewer stay as they are.
                    if (runList.size() > 3 && runList.size() % 3 != 0) {
                        runList = runList.subList(0, runList.size() - (runList.size() % 3));
                    }
                    buildHotCards(runList);
                    // page is the next page to fetch; past maxPage there is none, so the footer
                    // switches to state 1.
                    if (maxPage < page) {//没有下一页的数据了
                        setFooterStateValue(1);
                    }
                }
            }
        }
    };
    /**
     * Closes the load layout whenever the adapter reports a full change with rows present; once
     * the view is gone it does nothing.
     */
    public RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (getView() == null) {
                return;
            }
            if (albumAdapter.getItemCount() > 0) {
                loadLayout.finish();
            }
        }
    };

    /**
     * Shows a built feed. Pull and needsRefresh responses go through insertAds, which rebuilds the
     * list from its top page bean, and then replace the controller's data; responses while
     * needsRefresh is false are appended as they are. Every item gets its index and a refresh
     * type, 0 for a pull and 1 otherwise.
     */
    public final void handleResponse(SerializableMovieRecData result) {

        Log.d("Orwin", "内容返回时间 " + System.currentTimeMillis() + "\n时间差 = " + (requestTime - System.currentTimeMillis()));
        Log.d("Orwin", "内容 result = " + (result == null ? "null" : result.toString()));
        Log.d(" " + category.channel_name, "lifecycle,onResponse...");
        // A null feed, as from onReady before any blocks were parsed, shows the data error page
        // when nothing is cached.
        if (result == null) {
            showError(1, "result == null");
            return;
        }
        dismissLoading();
        clearPending();
        ArrayList<DQBaseFeedItem> feedList = result.getMovieRecFeedList();
        // The pull state is read before finishRefresh so the branches below still know whether
        // this response answers a pull.
        boolean isPullToRefresh = refreshView.isPullStartToRefresh();
        Log.d("Orwin", "isPullStartToRefresh..." + isPullToRefresh);
        if (isPullToRefresh) {
            Logger.d(TAG, "setRefreshing false onResponse");
            refreshView.finishRefresh(true);
        }
        for (int position = 0; position < feedList.size(); ++position) {
            DQBaseFeedItem feedItem = (DQBaseFeedItem) feedList.get(position);
            feedItem.setRefreshPos(position);
            feedItem.setRefreshType(!isPullToRefresh ? 1 : 0);
        }
        // Pull-to-refresh and the first load after refreshCategory or onDestroyView, which set
        // needsRefresh, both replace the feed. Every other response is appended, so album pages
        // arrive here once needsRefresh has gone false.
        if (isPullToRefresh) {
            boolean cacheEmpty = feedManager.isCacheEmpty();
            // Only a non-empty pull sets lastRefreshClick, which onRefreshStart uses for its 1500
            // ms guard, and scrolls to the top 300 ms later.
            if (feedList.size() != 0) {
                lastRefreshClick = SystemClock.elapsedRealtime();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(0);
                    }
                }, 300L);
            }
            // insertAds runs before updateRecData so the controller receives the rebuilt list.
            insertAds(result, requestTime);
            feedManager.updateRecData(result, false);
            needsRefresh = false;
            long currentTimeMillis = System.currentTimeMillis();
            refreshView.setLastUpdated(currentTimeMillis);
            ConfigStore.saveLastUpdateTime(BloomBaseApplication.getInstance(), currentTimeMillis, category.id);
        } else if (needsRefresh) {
            if (feedList.size() != 0) {
                insertAds(result, requestTime);
            }
            // If the data holds nothing, needsRefresh stays true so the next response still
            // replaces the feed.
            if (result.combineAll().size() == 0) {
                needsRefresh = true;
            } else {
                feedManager.updateRecData(result, false);
                needsRefresh = false;
            }
            long currentTimeMillis = System.currentTimeMillis();
            refreshView.setLastUpdated(currentTimeMillis);
            ConfigStore.saveLastUpdateTime(BloomBaseApplication.getInstance(), currentTimeMillis, category.id);
        } else if (isPullToRefresh) {
            long currentTimeMillis = System.currentTimeMillis();
            if (feedList.size() != 0) {
                lastRefreshClick = SystemClock.elapsedRealtime();
                lastUpdateTime = currentTimeMillis;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToPosition(0);
                    }
                }, 300L);
                insertAds(result, requestTime);
            }
            feedManager.updateFeeds(result.getMovieRecFeedList(), false);
            needsRefresh = false;
            long savedTimeMillis = System.currentTimeMillis();
            ConfigStore.saveLastUpdateTime(BloomBaseApplication.getInstance(), savedTimeMillis, category.id);
        } else {
            Logger.d("Tamsin", "IMP4444444--> 上滑翻页");
            feedManager.appendRecData(result);
            needsRefresh = false;
            long currentTimeMillis = System.currentTimeMillis();
            refreshView.setLastUpdated(currentTimeMillis);
            ConfigStore.saveLastUpdateTime(BloomBaseApplication.getInstance(), currentTimeMillis, category.id);
        }
        loading = false;
        // A controller still empty after this shows the data error page through resetLoadState.
        if(feedManager.isCacheEmpty()) {
            dismissLoading();
            resetLoadState();
        }
    }

    /**
     * Attaches the block ads in adModels to the top HomeChannelPageBean when it has a recommend
     * block or channel blocks, then rebuilds the list through buildFeedList. A list with anything
     * else on top, such as album cards, is left as it is.
     */
    public final void insertAds(SerializableMovieRecData result, long runTime) {
        SparseArray<DQBaseFeedItem> adViewList = new SparseArray();
        SparseArray<DQBaseFeedItem> thirdList = new SparseArray();
        SparseArray<DQHomeNavigatorCard> naviCardList = new SparseArray();
        ArrayList<DQBaseFeedItem> feedList = result.getMovieRecFeedList();
        DQBaseFeedItem topItem = null;
        if (feedList != null && feedList.size() != 0) {
            topItem = feedList.get(0);
        }
        if (null != topItem && topItem instanceof HomeChannelPageBean) {
            HomeChannelPageBean pageBean = (HomeChannelPageBean) topItem;
            if (adViewList.size() != 0) {
                if (pageBean.mRecommend != null) {
                    ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
                    if (ad != null && ad.recommendAd != null) {
                        int base = CollectionUtils.toInt(ad.recommendAd.position);
                        pageBean.mRecommend.insertBlockAD(base, adViewList);
                    }
                }
            }
            if (thirdList.size() != 0) {
                for (int j = 0; j < pageBean.channelBlockList.size(); ++j) {
                    if (j < thirdList.size()) {
                        PersonBlockBean bean = pageBean.channelBlockList.get(j);
                        int base = 6;
                        ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
                        if (ad != null && ad.blockAutoAd != null) {
                            base = CollectionUtils.toInt(ad.blockAutoAd.position);
                        }
                        replaceAutoItem(bean, base, (DQBaseFeedItem) thirdList.get(j));
                    }
                }
            }
            if (adModels != null && adModels.size() > 0) {
                if (pageBean.mRecommend != null || pageBean.channelBlockList.size() > 0) {
                    pageBean.mBlock_h_ads = adModels;
                }
            }
            buildFeedList(result, pageBean);
        }
    }

    /**
     * Replaces recResult's list with one rebuilt from blockInfo: a page bean with the focus and
     * poster fields, the recommend card, then each channel block as a title row followed by its
     * card. Unlike buildCardBlocks, titles come first and block bodies use autoList, with a
     * recommend item for block_style "2" and a hot card otherwise.
     */
    public final void buildFeedList(SerializableMovieRecData recResult, HomeChannelPageBean blockInfo) {
        SerializableMovieFeedList serializableMovieFeedList = new SerializableMovieFeedList();

        HomeChannelPageBean pageBean = new HomeChannelPageBean();
        pageBean.mFocusBlockBean = blockInfo.mFocusBlockBean;
        pageBean.mDQPoster = blockInfo.mDQPoster;
        serializableMovieFeedList.add(pageBean);
        // With focus content, bannerData is cleared and refilled, third-source entries go in at
        // the getAdInterval index, and the same list goes to the controller and the focus view
        // before the banner is reset. With 4 focus items and index 1, one source lands at index 1
        // and pushes the rest down.
        if (blockInfo.mNewFocusBlockBean != null && blockInfo.mNewFocusBlockBean.contentList.size() > 0) {
            focusView.setChannelId(category.id);
            int interval = getAdInterval();
            ArrayList bannerList = new ArrayList<>();
            bannerData.clear();
            for (PersonBlockBean.PersonBlockContentBean hit : blockInfo.mNewFocusBlockBean.contentList) {
                bannerList.add(hit);
                bannerData.add((T) hit);
            }
            for (ThirdSourceBean source : thirdSourceList) {
                // The index is checked against the focus content count, not against the growing
                // banner list.
                if (interval >= 0 && interval < blockInfo.mNewFocusBlockBean.contentList.size()) {
                    bannerList.add(interval, source);
                    bannerData.add(interval, (T) source.data);
                }
            }
            feedManager.setItems(bannerList);
            focusView.setData(bannerList);
            focusView.getContentView().setPadding(0, 0, 0, 0);
            setupBanner();
        }

        if (blockInfo.mRecommend != null && blockInfo.mRecommend.autoList.size() > 1) {//推荐信息
            DQCardTitleItem item = new DQCardTitleItem();
            item.title = blockInfo.mRecommend.block_name;
            item.layoutType = 0;
            serializableMovieFeedList.add(item);
            HomeChannelRecommendItem feedItem = new HomeChannelRecommendItem();
            feedItem.setExchangePageNumber(blockInfo.mRecommend.exchange_pagesize);
            feedItem.setExchangeSwitch(blockInfo.mRecommend.exchange_swtich);
            feedItem.initBlockTailType(blockInfo.mRecommend.autoList);
            serializableMovieFeedList.add(feedItem);
        }

        if (blockInfo.channelBlockList.size() > 0) {
            PersonBlockBean channelBlock;
            for (int j = 0; j < blockInfo.channelBlockList.size(); j++) {
                channelBlock = blockInfo.channelBlockList.get(j);
                //分类的block
                DQCardTitleItem titleItem = new DQCardTitleItem();
                titleItem.title = channelBlock.block_name;
                titleItem.categoryEn = channelBlock.categoryEn;
                titleItem.areaEn = channelBlock.areaEn;
                titleItem.subCat = channelBlock.subCat;
                titleItem.layoutType = 1;
                titleItem.mNavigatorBlockBean = blockInfo.mNavigatorBlockBean;
                serializableMovieFeedList.add(titleItem);

                if (!(j == blockInfo.channelBlockList.size() - 1 && hasMore)) {
                    if (channelBlock.autoList != null && channelBlock.autoList.size() > 0) {
                        String style = channelBlock.block_style;
                        if (style != null && style.equals("2")) {
                            HomeChannelRecommendItem feedItem = new HomeChannelRecommendItem();
                            feedItem.setExchangePageNumber(channelBlock.exchange_pagesize);
                            feedItem.setExchangeSwitch(channelBlock.exchange_swtich);
                            feedItem.initBlockTailType(channelBlock.autoList);
                            serializableMovieFeedList.add(feedItem);
                        } else {
                            DQHomeHotCard card = new DQHomeHotCard();
                            card.setExchangePageNumber(channelBlock.exchange_pagesize);
                            card.setExchangeSwitch(channelBlock.exchange_swtich);
                            card.initBlockTailType(channelBlock.autoList);
                            serializableMovieFeedList.add(card);
                        }
                    }
                }

                // Only the first block, j 0, gets a block ad, placed after its body. mBlock_h_ads
                // is read without a null check here. The key is (1 / adbase) modulo the ad count:
                // adbase 2 gives key 0, adbase 1 with 5 GDT ads gives key 1, and adbase 0 or less
                // places none.
                if (blockInfo.mBlock_h_ads.size() > 0) {
                    //首头配置
                    int adbase = 2;
                    ConfigInfoBean.ModuleAdsConfig ad = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.ModuleAdsConfig.class);
                    if (ad != null && ad.blockAd != null) {
                        adbase = CollectionUtils.toInt(ad.blockAd.interval);
                    }
                    boolean adInsert = adbase > 0 && j == 0;
                    if (adInsert) {
                        int position = (j + 1) / adbase;
                        position = position % blockInfo.mBlock_h_ads.size();
                        if (position < 0 || position >= blockInfo.mBlock_h_ads.size()) {
                            position = 0;
                        }
                        if (blockInfo.mBlock_h_ads.get(position) instanceof GDTManager.GdtAdModel) {
                            GDTManager.GdtAdModel adModel = (GDTManager.GdtAdModel) blockInfo.mBlock_h_ads.get(position);
                            if (adModel != null && adModel.adview != null) {
                                DQFeedItem feedItem = new DQFeedItem();
                                feedItem.setIsAdvertise(true);
                                feedItem.setGdtAdview(adModel.adview);
                                serializableMovieFeedList.add(feedItem);
                            }
                        } else if (blockInfo.mBlock_h_ads.get(position) instanceof TTAdManagerHolder.TTAdModel) {
                            TTAdManagerHolder.TTAdModel adModel = (TTAdManagerHolder.TTAdModel) blockInfo.mBlock_h_ads.get(position);
                            if (adModel != null && adModel.adview != null) {
                                DQFeedItem feedItem = new DQFeedItem();
                                feedItem.setIsAdvertise(true);
                                feedItem.setTTAdview(adModel.adview);
                                serializableMovieFeedList.add(feedItem);
                            }
                        }
                    }
                }
            }
        }

        recResult.setMovieRecFeedList(serializableMovieFeedList);
    }

    public final void clearPending() {
        pendingRefresh = false;
    }

    public final void dismissLoading() {
        loadLayout.finish();
    }

    /**
     * Shows the data error page and clears pendingRefresh; handleResponse calls it when a response
     * leaves the feed empty.
     */
    public final void resetLoadState() {
        loadLayout.dataError(false);
        pendingRefresh = false;
    }

    public final boolean isNaviEnabled() {
        return naviEnabled;
    }

    /**
     * Forwards scroll state to the exposure helper and scrollCallback, and starts the next album
     * page when the end of the list is reached.
     */
    public class HomeRecScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            exposeHelper.onScrollStateChanged(recyclerView, newState);
            if (scrollCallback != null) {
                scrollCallback.onScrollStateChanged(newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // GridLayoutManager extends LinearLayoutManager, so these casts hold for the manager
            // set in onCreateView.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (scrollCallback != null) {
                scrollCallback.onLastVisiblePosition(lastVisibleItemPosition);
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // A page is requested when nothing is loading, no pull is active, the last visible
            // item is the last item and the list has more than one item: with 40 items, showing
            // position 39 triggers it.
            if (!loading && !refreshView.isPullStartToRefresh() && lastVisibleItemPosition + 1 >= manager.getItemCount() && manager.getItemCount() > 1) {
                requestData(false);
            }
        }
    }
}
