/*
 * Builds and drives the half-screen album detail panel under a player or a third-party video
 * detail screen. A sliding list sits inside a load layout, and its rows are card controllers kept
 * in one shared ordered list that the adapter shows. After requestRefresh runs (the
 * detail-activity constructor calls it itself), the album detail is fetched by collectionId over
 * HTTP. On success the code parses it, puts the intro card first, then adds the episode card, an
 * ad banner, a loading footer and a related-videos card. The related-videos card goes through a
 * message handler that re-posts itself every 500 ms until its conditions are met. An expand
 * fragment laid over the panel shows the full intro or episode views, and two mask views close it.
 */
package app.player.halfdetail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.view.ChannelListFootView;
import com.quavolin.android.client.component.view.PublicLoadLayout;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.HSlowListView;
import com.quavolin.android.closureLib.half.detail.ThirdVideoDetailActivity;
import com.quavolin.android.closureLib.half.detail.controller.AlbumHalfBaseControllerNew;
import com.quavolin.android.closureLib.half.detail.controller.HalfVideoIntroController;
import com.quavolin.android.closureLib.half.detail.controller.ThirdVideoIntroController;
import com.quavolin.android.closureLib.half.detail.fragment.AlbumHalfExpandFragment;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.SlidingLayout;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.AlbumPageCard;
import com.quavolin.core.bean.BBBaseBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.network.volley.VolleyRequest;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.album.half.adapter.AlbumHalfAdapter;
import app.album.half.controller.AlbumHalfEpisodeController;
import app.album.half.controller.AlbumHalfThirdAdController;
import app.album.half.controller.AlbumHalfWeekController;
import app.album.half.controller.AlbumItemController;
import app.closure.base.ClosureComponent;
import app.closure.base.ViewComponent;
import app.closure.half.RelatedVideosComponent;
import app.helper.CollectionUtils;
import app.helper.DebugTracer;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.ToastUtils2;
import app.network.UrlConstants;
import app.network.dispatch.RequestFilter;
import app.network.dispatch.RequestManager;
import app.network2.ConfigStore;
import app.parser.AlbumInfoParser;
import app.platform.common.stats.EventTracker;

/**
 * Registers itself as the list view's state listener and is passed as host to the cover, related,
 * half-intro, episode and week controllers it creates.
 */
public class AlbumHalfDetailController extends ClosureComponent implements HSlowListView.OnStateListener {
    private final static String logTag = AlbumHalfDetailController.class.getSimpleName();

    protected HSlowListView listView;
    /**
     * Computed once when the class loads: screen height minus 90 dp.
     */
    public final static int maxListHeight = ToastUtils2.getScreenHeight() - ToastUtils2.dipToPx(90);
    ImageView topMask, belowMask;
    LinearLayout footerLayout;
    /**
     * Holds the same 40 dp that both init methods pass to setExpandTop.
     */
    private static final int expandTopOffset = ToastUtils2.dipToPx(40);

    private AlbumItemController coverController;
    private RelatedVideosComponent newListController;
    private ThirdVideoIntroController thirdIntroController;
    private HalfVideoIntroController halfIntroController;
    private AlbumHalfEpisodeController viewPagerController;
    private AlbumHalfWeekController altController;
    private AlbumHalfThirdAdController thirdAdController;
    private AlbumHalfAdapter listAdapter;
    private PublicLoadLayout loadLayout;
    private RelativeLayout halfFrame;
    private AlbumHalfExpandFragment expandFragment;
    private FrameLayout expandContainer;

    /**
     * Sent as the "ids" query parameter and used in the cache key, so it must be set before
     * requestRefresh runs.
     */
    public String collectionId;
    public AlbumInfo initialAlbumInfo;//初始化的albumInfo
    /**
     * Parsed detail of the album being shown. It stays null until the first successful request,
     * and several methods read it without a null check.
     */
    private AlbumInfo albumInfo;
    private AlbumPageCard albumPageCard;
    private AlbumCardList albumCardList;
    private VideoListBean videoListBean;
    private VideoBean videoBean;
    protected GDTManager.GdtAdModel gdtAdModel;
    /**
     * Exactly one of playActivity and detailActivity is set, by whichever constructor ran. Code
     * picks the host by testing playActivity for null.
     */
    ClosurePlayActivity playActivity;
    ThirdVideoDetailActivity detailActivity;

    private boolean globalFlag = NetworkUtils.getGlobalFlag();
    public String pendingTitle = "";

    /**
     * Ordered rows for the adapter. It is cleared by showIntroController and
     * rebuildControllerList, and appended to by the add methods, so the add order after a request
     * decides the row order.
     */
    private List<ViewComponent> controllers = new ArrayList<>();

    private boolean pendingRefresh = false;

    /**
     * Allows a null info, in which case collectionId stays null until setCollectionId is called.
     * No request starts here: the caller or the load layout's retry must call requestRefresh.
     */
    public AlbumHalfDetailController(ClosurePlayActivity playActivity, AlbumInfo info) {
        super(playActivity, null);
        this.playActivity = playActivity;
        this.initialAlbumInfo = info;
        if(initialAlbumInfo != null) {
            this.collectionId = info.collectionId;
        }
        initActivityViews();
    }

    /**
     * Unlike the play-activity constructor, this one reads info.collectionId directly, so info
     * must not be null. It starts the detail request at once.
     */
    public AlbumHalfDetailController(ThirdVideoDetailActivity detailActivity, AlbumInfo info) {
        super(detailActivity, null);
        this.detailActivity = detailActivity;
        this.initialAlbumInfo = info;
        this.collectionId = info.collectionId;
        initHalfViews();
    }

    private void initActivityViews() {
        long start = System.currentTimeMillis();

        topMask = playActivity.findViewById(R.id.top_mask);
        belowMask = playActivity.findViewById(R.id.below_mask);
        ImageView backImg = playActivity.findViewById(R.id.back);
        // The back button belongs to the detail screen and is hidden when the panel is hosted by
        // the player.
        backImg.setVisibility(View.GONE);

        listView = new HSlowListView(playActivity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A transparent selector, no divider and no fading edge keep the card rows drawn edge to
        // edge with no press highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        // Sets the list's expand top at 40 dp and its close top at 180 dp. onClose animates the
        // expand container back to that same 180 dp.
        listView.setExpandTop(ToastUtils2.dipToPx(40));
        listView.setCloseTop(ToastUtils2.dipToPxInt(180));
        listView.setOnStateListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Logger.log("kzw===firstVisibleItem=" + firstVisibleItem + visibleItemCount);
                Logger.log("kzw===firstVisibleItem=" + visibleItemCount);
            }
        });
        // The load layout wraps the list, so its loading, error and finished states cover the
        // list. The list is given it as the view that follows its sliding animation.
        loadLayout = PublicLoadLayout.create(playActivity, listView, false, playActivity.getResources().getColor(R.color.bb_color_ffffff));
        listView.setRespondAnimView(loadLayout);
        View lineView = new View(playActivity);
        lineView.setBackgroundResource(R.drawable.bar_shadow);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils2.dipToPx(3));
        // A 3 dp shadow strip is added on top of the list inside the load layout.
        loadLayout.addView(lineView, lineLp);
        RelativeLayout.LayoutParams creationListLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        halfFrame = playActivity.findViewById(R.id.play_album_half_frame);
        halfFrame.addView(loadLayout, creationListLayoutParams);
        // Shows the loading state right away. Tapping retry after a network or parse error calls
        // requestRefresh again.
        loadLayout.loading(false);
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                requestRefresh();
            }
        });
    }

    private void initHalfViews() {
        long start = System.currentTimeMillis();

        topMask = detailActivity.findViewById(R.id.top_mask);
        belowMask = detailActivity.findViewById(R.id.below_mask);

        listView = new HSlowListView(detailActivity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setSelector(new ColorDrawable(0));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        listView.setExpandTop(ToastUtils2.dipToPx(40));
        listView.setCloseTop(ToastUtils2.dipToPxInt(180));
        listView.setOnStateListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Logger.log("kzw===firstVisibleItem=" + firstVisibleItem + visibleItemCount);
                Logger.log("kzw===firstVisibleItem=" + visibleItemCount);
            }
        });
        loadLayout = PublicLoadLayout.create(detailActivity, listView, false, detailActivity.getResources().getColor(R.color.bb_color_ffffff));
        listView.setRespondAnimView(loadLayout);
        View lineView = new View(detailActivity);
        lineView.setBackgroundResource(R.drawable.bar_shadow);
        RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtils2.dipToPx(3));
        loadLayout.addView(lineView, lineLp);
        RelativeLayout.LayoutParams creationListLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        halfFrame = detailActivity.findViewById(R.id.play_album_half_frame);

        halfFrame.addView(loadLayout, creationListLayoutParams);
        loadLayout.loading(false);
        loadLayout.setRefreshData(new PublicLoadLayout.RefreshData() {
            @Override
            public void refreshData() {
                requestRefresh();
            }
        });

        // Only this path fetches immediately, since the third-party screen has no outside caller
        // to start the request.
        requestRefresh();

    }

    /**
     * Cancels pending requests whose tag starts with requestTagPrefix and leaves untagged requests
     * alone, drops queued handler messages, then releases the native ad.
     */
    @Override
    public void onRelease() {
        Log.d("yunhe", " 1111 -> onDestroy");
        //取消 详情请求
        RequestManager.getInstance().cancelAll(new RequestFilter.Matcher() {
            @Override
            public boolean matches(VolleyRequest<?> request) {
                if (request == null || TextUtils.isEmpty(request.getTag())) {
                    return false;
                }
                return request.getTag().startsWith(requestTagPrefix);
            }
        });
        // Dropping every queued message stops the related-videos wait loop in messageHandler,
        // which would otherwise keep re-posting itself.
        messageHandler.removeCallbacksAndMessages(null);
        if (thirdAdController != null) {
            thirdAdController.destroyNativeAd();
        }
    }

    public boolean canAutoExpand() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public boolean isExpanded() {
        // Counts as expanded only when the fragment exists and reports itself open, so it stays
        // false before the first expand.
        return expandFragment != null && expandFragment.isOpen();
    }

    public AlbumInfo getCurrentAlbumInfo() {
        return albumInfo;
    }

    /**
     * The match is by closureVid for a video and by closurePid for an album, each compared with
     * the video set through setVideoBean. With no current video, every item is reported as not
     * current.
     */
    public boolean isCurrentBean(BBBaseBean item) {
        if (item == null) {
            return false;
        }
        VideoBean currentVideo = getVideoBean();
        if (currentVideo == null) {
            return false;
        }
        if (item instanceof VideoBean) {
            return ((VideoBean) item).closureVid.equals(currentVideo.closureVid);
        } else if (item instanceof AlbumInfo) {
            return ((AlbumInfo) item).closurePid.equals(currentVideo.closurePid);
        }
        return false;
    }


    /**
     * 打开 展开和收起 fragment
     */
    public void openExpandFragment(@NonNull AlbumHalfExpandFragment.ViewCreatedListener listener) {
        // Sizes and finds the container on every call before any fragment work, so onClose and
        // showExpandFragment always have expandContainer set.
        layoutFragmentContainer();
        // If the fragment's view already exists, the listener runs at once and the stored one is
        // cleared. Otherwise the fragment is committed and given the listener for when its view is
        // ready.
        if (getExpandFragment().getViewCreated()) {
            listener.onViewCreated();
            getExpandFragment().setViewCreatedListener(null);
        } else {
            showExpandFragment();
            getExpandFragment().setViewCreatedListener(listener);
        }
    }

    /**
     * 重新获取广告
     */
    public void refreshAllCards() {
        // Reloads the ads first, then rebuilds the rows in fixed order and redraws, so an ad row
        // that now exists is picked up.
        if (thirdAdController != null) {
            thirdAdController.loadAds();
        }
        rebuildControllerList();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 重新刷新控件
     */
    public void reloadController() {
        // Only one episode card is refreshed. The grid controller wins when both exist.
        if (viewPagerController != null) {
            viewPagerController.refresh();
        } else if (altController != null) {
            altController.refresh();
        }
        refreshIntroController();
    }

    public void refreshIntroController() {
        if (halfIntroController != null) {
            //刷新
            halfIntroController.bindData();
        }
    }

    /**
     * Events are dropped silently when the player or its controller is absent.
     */
    public void notifyPlayer(String type, String eventValue) {
        ClosurePlayer player = playActivity.getClosurePlayer();
        if (player == null || player.getController() == null) {
            return;
        }
        player.getController().onEvent(type, eventValue);
    }

    /**
     * 移除加载更多的视图
     */
    private void removeFooter() {
        if (footerLayout != null) {
            listView.removeFooterView(footerLayout);
        }
    }

    /**
     * 更多选集视图
     */
    private void addChannelFooter() {
        // A footer showing a loading spinner is added under the cards while the related videos are
        // pending. removeFooter takes it off once they are placed or known to be absent.
        ChannelListFootView foot = new ChannelListFootView(getActivity());
        footerLayout = new LinearLayout(getActivity());
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerLayout.addView(foot);
        foot.showLoading();
        listView.addFooterView(footerLayout);
    }

    public void requestRefresh() {
        DebugTracer.getInstance().trace("requestRefreshCard begin");
        //正式请求网络数据
        requestVideoDetail();
    }

    /**
     * 处理panel视频
     *
     * @param groupCard
     */
    private void addGridCard(AlbumCardList.VideoListCardBean groupCard) {
        // Creates the grid episode controller on first use and reuses it afterwards. It is added
        // to the rows only once, even if episode lists arrive many times.
        ensureController(AlbumHalfEpisodeController.class);
        viewPagerController.updateData(groupCard, null, null, true);
        viewPagerController.albumInfo = albumInfo;
        if (!controllers.contains(viewPagerController)) {
            controllers.add(viewPagerController);
        }
        getListAdapter().setItems(controllers);
        // Setting the adapter again, rather than only notifying it, makes the list rebuild its
        // rows from the new controllers list.
        listView.setAdapter(getListAdapter());

        loadLayout.finish();

        DebugTracer.getInstance().trace("addGridCard root finish");

    }

    /**
     * 请求视频Detail信息
     */
    private void requestVideoDetail() {
        Logger.log("Corwin", "start requestVideoDetail");
        // EasyHttp caches the result under "videoDetail_" plus the id, so each album has its own
        // cache entry.
        EasyHttp.get(UrlConstants.VIDEO_DETAIL_URL)
                .params("ids", collectionId)
                .cacheKey("videoDetail" + "_" + collectionId)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // Any request failure shows the load layout's network error, whose retry
                        // calls requestRefresh.
                        loadLayout.netError(false);
                    }

                    @Override
                    public void onSuccess(String result) {
                        AlbumInfoParser parser = new AlbumInfoParser(262);
                        try {
                            AlbumInfo info = parser.parse(parser.getBodyData(result));
                            // Sets the shared albumInfo before any card is built, because
                            // addVideoCard, handleLikeVideos and the handler all read it.
                            albumInfo = info;
                            if (TextUtils.isEmpty(albumInfo.areaEn)) {
                                //如无区域，默认所有区域
                                albumInfo.areaEn = "all";
                            }
                            // Order matters. showIntroController clears the rows, so every later
                            // card is appended after the intro. addThirdAdController must run
                            // before handleLikeVideos, which reads thirdAdController without a
                            // null check. Any exception in parsing or in these steps shows the
                            // data error state.
                            showIntroController(info);
                            //专辑列表
                            addVideoCard();

                            //加载广告
                            addThirdAdController();

                            //加载更多选集
                            addChannelFooter();

                            //更多推荐
                            handleLikeVideos(info.likeVideoList);

                            reportDetailSuccess(albumInfo.isSolo);
                        } catch (Exception e) {
                            loadLayout.dataError(false);
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void showIntroExpand(final HalfVideoIntroController introController) {
        if (introController == null) {
            return;
        }
        openExpandFragment(new AlbumHalfExpandFragment.ViewCreatedListener() {
            @Override
            public void onViewCreated() {
                // In landscape no intro view is passed, so the panel opens with null content.
                final View contentView = ToastUtils2.isLandscape() ? null : introController.getIntroView();

                // Falls back to the literal title "简介" when the album has no title.
                String title = albumInfo.title != null ? albumInfo.title : "简介";
                if (topMask != null) {
                    topMask.setVisibility(View.VISIBLE);
                    belowMask.setVisibility(View.VISIBLE);
                }
                // Tapping the top mask toggles the panel and hides both masks. The close listener
                // below hides them too when the panel closes by sliding.
                topMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExpandFragment().toggle();
                        topMask.setVisibility(View.GONE);
                        belowMask.setVisibility(View.GONE);
                    }
                });
                getExpandFragment().setCloseListener(new SlidingLayout.OnCloseListener() {
                    @Override
                    public void onClosed() {
                        topMask.setVisibility(View.GONE);
                        belowMask.setVisibility(View.GONE);
                    }
                });
                getExpandFragment().showContent(contentView, albumPageCard, title, "");
            }
        });
    }

    public void showBaseExpand(final AlbumHalfBaseControllerNew controller) {
        if (controller == null) {
            return;
        }
        openExpandFragment(new AlbumHalfExpandFragment.ViewCreatedListener() {
            @Override
            public void onViewCreated() {
                // In landscape the panel gets the controller's loading view, otherwise its empty
                // view. The controller's tag travels with it to showContent.
                final View contentView = ToastUtils2.isLandscape() ? controller.createLoadingView() : controller.createEmptyView();
                // Albums whose category is "show" get the title "期数" and all others "剧集", so
                // albumInfo must already be loaded.
                String title = "show".equals(albumInfo.categoryEn) ? "期数" : "剧集";
                String tag = controller.getTag();
                if (topMask != null) {
                    topMask.setVisibility(View.VISIBLE);
                    belowMask.setVisibility(View.VISIBLE);
                }
                topMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getExpandFragment().toggle();
                        topMask.setVisibility(View.GONE);
                        belowMask.setVisibility(View.GONE);
                    }
                });
                getExpandFragment().setCloseListener(new SlidingLayout.OnCloseListener() {
                    @Override
                    public void onClosed() {
                        topMask.setVisibility(View.GONE);
                        belowMask.setVisibility(View.GONE);
                    }
                });
                getExpandFragment().showContent(contentView, albumPageCard, title, tag);
            }
        });
    }

    private void showIntroController(AlbumInfo info) {
        // Clears every row first, so each successful request starts the list over with the intro
        // card.
        controllers.clear();
        // Under the player the half intro controller is used. On the third-party screen the third
        // intro controller is used instead.
        if (playActivity != null) {
            ensureController(HalfVideoIntroController.class);
            albumInfo = info;
            halfIntroController.setAlbumInfo(info);
            controllers.add(halfIntroController);
        } else {
            ensureController(ThirdVideoIntroController.class);
            albumInfo = info;
            thirdIntroController.setData(info);
            controllers.add(thirdIntroController);
        }
    }


    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * 单片面板
     *
     * @param groupCard
     */
    private void addViewPagerCard(AlbumCardList.VideoListCardBean groupCard) {
        // Unlike addGridCard, this passes albumInfo into updateData. It then calls
        // rebuildControllerList, which reorders the rows into the fixed order and sets the adapter
        // once more.
        ensureController(AlbumHalfWeekController.class);
        altController.updateData(groupCard, albumInfo, null, true);
        altController.albumInfo = albumInfo;
        if (!controllers.contains(altController)) {
            controllers.add(altController);
        }
        getListAdapter().setItems(controllers);
        listView.setAdapter(getListAdapter());
        rebuildControllerList();
        loadLayout.finish();
    }


    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    /**
     * The related-videos controller is created and filled on first use. Later calls only refill it
     * and add it again if it has dropped out of the rows. The current gdtAdModel is handed in each
     * time.
     */
    private void addNewListCard(AlbumNewList dataList) {
        if (this.newListController == null) {
            ensureController(RelatedVideosComponent.class);
            this.newListController.setData(dataList, gdtAdModel);//填充数据
            controllers.add(newListController);
        } else {
            //更新数据
            newListController.setData(dataList, gdtAdModel);
            if (!controllers.contains(newListController)) {
                controllers.add(newListController);
            }
        }
    }

    /**
     * 动态创建不同的业务控件
     */
    private synchronized void ensureController(@NonNull Class targetClass) {
        FragmentActivity activity = playActivity == null ? detailActivity : playActivity;
        if (targetClass == AlbumItemController.class) {
            if (coverController == null) {
                coverController = new AlbumItemController(activity, this);
            }
        } else if (targetClass == RelatedVideosComponent.class) {
            if (newListController == null) {
                newListController = new RelatedVideosComponent<>(activity, this);
            }
        } else if (targetClass == ThirdVideoIntroController.class) {
            if (thirdIntroController == null) {
                thirdIntroController = new ThirdVideoIntroController(activity);
            }
        } else if (targetClass == HalfVideoIntroController.class) {
            if (halfIntroController == null) {
                halfIntroController = new HalfVideoIntroController(activity, this);
            }
        } else if (targetClass == AlbumHalfEpisodeController.class) {
            if (viewPagerController == null) {
                viewPagerController = new AlbumHalfEpisodeController(activity, this);
            }
        } else if (targetClass == AlbumHalfWeekController.class) {
            if (altController == null) {
                altController = new AlbumHalfWeekController(activity, this);
            }
        } else if (targetClass == AlbumHalfThirdAdController.class) {
            if (thirdAdController == null) {
                thirdAdController = new AlbumHalfThirdAdController(activity);
            }
        } else {
            //不在list之内的处理
            throw new IllegalArgumentException("targetClass 未实现动态创建，请更改targetClass类型，或者添加targetClass类型实现");
        }
    }

    public void reportDetailSuccess(boolean isSolo) {

        // The solo value is "0" when isSolo is false. Otherwise it is the album's soloType, or "1"
        // when that is empty. For example, isSolo true with an empty soloType reports "1".
        String it = "1";
        if (albumInfo != null && !TextUtils.isEmpty(albumInfo.soloType)) {
            it = albumInfo.soloType;
            String itId = albumInfo.typeId;
        }
        Map<String, String> extras = new HashMap<>();
        extras.put("event_name", "long_video_detail_request_success");
        extras.put("page", "ClosurePlayActivity");
        extras.put("album_id", collectionId);
        // A null album reports an empty title. The page name is the same fixed string for both
        // hosts.
        extras.put("video_title", albumInfo != null ? albumInfo.title : "");
        extras.put("solo", isSolo ? it : "0");
        extras.put("register_time", ConfigStore.getRegisterTime(BloomBaseApplication.getInstance()));
        EventTracker.track(playActivity, extras);
    }

    /**
     * Redraws the list after the flag changes, so the intro row picks up the new download state.
     */
    public void updateIntroState(boolean show) {
        if (halfIntroController != null) {
            halfIntroController.setDownloadEnabled(show);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the list and tries to build the episode card. Building waits until albumInfo is also
     * loaded, and the request's success path calls addVideoCard again.
     */
    public void updateVideoList(VideoListBean bean) {
        videoListBean = bean;
        addVideoCard();
    }

    private void addVideoCard() {
        // Needs both the episode list from the player and the parsed album. Whichever of the two
        // arrives second builds the card.
        if (videoListBean != null && albumInfo != null) {
            AlbumCardList.VideoListCardBean groupCard = videoListBean.convertToListCard(videoListBean);
            Boolean isWeekShow = false;
            if (albumInfo != null) {
                if (albumInfo.categoryEn != null) {
                    albumInfo.categoryEn.equals("movie");
                    // "show" and "movie" use the week controller and every other category uses the
                    // grid. For example, categoryEn "tv" gives isWeekShow false, so addGridCard
                    // runs. A null category also falls to the grid.
                    isWeekShow = albumInfo.categoryEn.equals("show") || albumInfo.categoryEn.equals("movie");
                }
            }
            if (isWeekShow) {
                //周播
                addViewPagerCard(groupCard);
            } else {
                addGridCard(groupCard);
            }
        }
    }

    /** The player's episode list: the episode card is built from it once the album is known. */
    public void setVideoList(VideoListBean bean) {
        updateVideoList(bean);
    }

    /**
     * The player's episode card for the album: the card list keeps it, and the episode controller
     * already in the list takes it (the grid one first).
     */
    public void reloadController(AlbumCardList.VideoListCardBean card, AlbumInfo info, AlbumPageCard pageCard, boolean needRender) {
        // The card list is created once and marked as an album list. Later calls only replace its
        // video list.
        if (albumCardList == null) {
            albumCardList = new AlbumCardList();
            albumCardList.mIsAlbum = true;
        }
        if (card != null) {
            card.configPreview();
        }
        albumCardList.videoList = card;
        if (pageCard != null) {
            albumPageCard = pageCard;
        }
        // The album loaded by the request takes priority over the info passed in.
        AlbumInfo cardAlbum = albumInfo != null ? albumInfo : info;
        if (viewPagerController != null) {
            viewPagerController.updateData(card, cardAlbum, pageCard, needRender);
        } else if (altController != null) {
            altController.updateData(card, cardAlbum, pageCard, needRender);
        }
    }

    /** Whether the album plays here (a jump link turns it off): the download icon follows. */
    public void setPlayable(boolean playable) {
        updateIntroState(playable);
    }

    /** Another episode started: the marks of the playing episode move to it. */
    public void onVideoChanged() {
        reloadController();
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /** The player went full screen: an open expand panel closes. */
    public void onFullScreen() {
        if (isExpanded()) {
            collapseExpandFragment();
        }
    }

    /** Back in half screen: the cards are drawn again for the current episode. */
    public void onHalfScreen() {
        onVideoChanged();
    }

    public void updateIntroTitle(String title) {
        if (halfIntroController != null) {
            halfIntroController.selectSource(title);
        }
    }

    public void collapseExpandFragment() {
        // Does nothing until the fragment's view exists, so calling it before any expand is
        // harmless.
        if (getExpandFragment().getViewCreated()) {
            getExpandFragment().toggle();
        }
    }

    /**
     * 面板一层级布局
     */
    private void layoutFragmentContainer() {
        // The container is found once, from whichever host is set. Its layout params are reset to
        // full size aligned to the parent top on every call.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (expandContainer == null) {
            if (playActivity == null) {
                expandContainer = detailActivity.findViewById(R.id.play_album_fragment_contain);
            } else {
                expandContainer = playActivity.findViewById(R.id.play_album_fragment_contain);
            }

        }
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        expandContainer.setLayoutParams(params);
    }


    /**
     * Rows come back in one fixed order: half intro, third intro, ad, grid episodes, week
     * episodes, related. Inclusion depends only on whether each controller has been created.
     */
    private void rebuildControllerList() {
        controllers.clear();
        if (halfIntroController != null) {
            controllers.add(halfIntroController);
        }
        if (thirdIntroController != null) {
            controllers.add(thirdIntroController);
        }
        if (thirdAdController != null) {
            controllers.add(thirdAdController);
        }
        if (viewPagerController != null) {
            controllers.add(viewPagerController);
        }
        if (altController != null) {
            controllers.add(altController);
        }
        if (newListController != null) {
            controllers.add(newListController);
        }
        refreshAdapter();
    }

    public void refreshAdapter() {
        // Hands the current rows to the shared adapter and sets it on the list again.
        getListAdapter().setItems(controllers);
        listView.setAdapter(getListAdapter());
    }


    @Override
    public void onShow() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * onRelease cancels every queued request whose tag starts with this prefix.
     */
    public final static String requestTagPrefix = "a";

    @Override
    public void onHide() {

    }

    @Override
    public void onClose() {
        //判断显示状态
        if (getExpandFragment().isOpen()) {
            // The wrapper gives ObjectAnimator a "top" property to drive on the container view.
            final HSlowListView.ViewWrapper wrapper = new HSlowListView.ViewWrapper(expandContainer);
            ObjectAnimator changeHeight = ObjectAnimator
                    .ofInt(wrapper, "top", new int[]{
                            expandContainer.getTop(),
                            ToastUtils2.dipToPxInt(180)});
            changeHeight.start();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The first wait lasts while there is no ad model and adReady is false, bounded by
            // arg1. arg1 starts at 1 and becomes 2, 3, 4 across three re-posts 500 ms apart; a
            // message arriving with 4 passes on. markAdReady also ends this wait.
            if (msg.what == 1) {
                if (gdtAdModel == null && msg.arg1 != 4 && !adReady) {
                    msg.arg1 = ++msg.arg1;
                    // The copy is sent rather than the original, since the handled message goes
                    // back to the pool once handleMessage returns.
                    Message message = new Message();//并未成功
                    message.copyFrom(msg);
                    messageHandler.sendMessageDelayed(message, 500);
                    DebugTracer.getInstance().trace("mAdHandler hold");
                } else {
                    AlbumNewList newList = (AlbumNewList) msg.getData().getSerializable("DATA");
                    // Movie albums skip the wait for an episode card. Other albums are re-posted
                    // every 500 ms, with no counter, until a grid or week episode card is in the
                    // rows.
                    boolean isPioNer = albumInfo.categoryEn != null && albumInfo.categoryEn.equals("movie");
                    if (!controllers.contains(viewPagerController) && !controllers.contains(altController) && !isPioNer) {
                        Message message = new Message();
                        message.copyFrom(msg);
                        messageHandler.sendMessageDelayed(message, 500);
                        DebugTracer.getInstance().trace("mAdHandler hold");
                    } else {
                        // Adds the related card and sets the rows, then rebuilds them into the
                        // fixed order and drops the loading footer.
                        addNewListCard(newList);
                        refreshAdapter();
                        rebuildControllerList();
                        removeFooter();
                        DebugTracer.getInstance().trace("mAdHandler success");

                    }
                }
            }
        }

    };

    /**
     * Set by markAdReady once the detail success path has finished. While false, it holds the
     * first wait in messageHandler.
     */
    private boolean adReady = false;

    private void markAdReady() {
        ConfigInfoBean.isAppGlobalAdSwitchOn();
        adReady = true;
    }

    private void handleLikeVideos(List<AlbumInfo> likeVideoList) {
        if (!CollectionUtils.isEmpty(likeVideoList)) {
            AlbumNewList infos = new AlbumNewList();
            // Drops the album being shown from its own recommendations, matched by collectionId.
            for (final AlbumInfo info : likeVideoList) {
                if (albumInfo.collectionId.equals(info.collectionId)) {
                    //同一剧进行过滤
                } else {
                    infos.add(info);
                }
            }
            // With native ads on, the related card goes through messageHandler with arg1 1 as the
            // first pass. Otherwise the rows are shown as they are and the related card is not
            // added.
            if (thirdAdController.isNativeEnabled()) {
                Message msg = messageHandler.obtainMessage(1);
                Bundle data = new Bundle();
                data.putSerializable("DATA", infos);
                msg.arg1 = 1;//意味着第一遍
                msg.setData(data);
                msg.sendToTarget();
            } else {
                refreshAdapter();
                removeFooter();
            }
        } else {
            // An empty or null recommendation list also ends the loading footer without a related
            // card.
            refreshAdapter();
            removeFooter();
        }
        // Only the player host is told the album finished loading.
        if (playActivity != null) {
            playActivity.onAlbumInfoLoaded(albumInfo);
        }
        markAdReady();
    }

    private void addThirdAdController() {
        Logger.log("Corwin", "需要判断广告位是否需要展示");
        DebugTracer.getInstance().trace("addThirdAdController begin");
        // The ad controller is always created here, so later code can call it freely. Its row is
        // added only when the banner is enabled, and ensureController then finds it already built.
        if (thirdAdController == null) {
            thirdAdController = new AlbumHalfThirdAdController(getActivity());
        }
        boolean thirdAd = thirdAdController.isBannerEnabled();
        if (thirdAd) {
            ensureController(AlbumHalfThirdAdController.class);
            controllers.add(thirdAdController);
        }
    }


    private void showExpandFragment() {
        FragmentActivity activity = playActivity == null ? detailActivity : playActivity;
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.play_album_fragment_contain, getExpandFragment());
        // commitAllowingStateLoss lets the panel open even after the host has saved its state,
        // instead of throwing.
        transaction.commitAllowingStateLoss();
    }


    public AlbumHalfAdapter getListAdapter() {
        // One adapter per controller, created lazily on first use and reused by every setAdapter
        // call.
        if (listAdapter == null) {
            FragmentActivity activity = playActivity == null ? detailActivity : playActivity;
            listAdapter = new AlbumHalfAdapter(activity);
        }
        return listAdapter;
    }


    public AlbumCardList getAlbumCardList() {
        return albumCardList;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public AlbumHalfExpandFragment getExpandFragment() {
        // A single fragment instance is created on first use and kept. isExpanded, collapse and
        // onClose all see the same panel.
        if (expandFragment == null) {
            expandFragment = new AlbumHalfExpandFragment();
        }
        return expandFragment;
    }

    public String getCollectionId() {
        return collectionId;
    }

    /**
     * Returns the index of the first item isCurrentBean accepts, or -1 for a null or empty list or
     * when none match.
     */
    public <T extends BBBaseBean> int indexOfBean(List<T> itemList) {
        if (CollectionUtils.isEmpty(itemList)) {
            return -1;
        }
        for (int i = 0; i < itemList.size(); i++) {
            if (isCurrentBean(itemList.get(i))) {
                return i;
            }
        }
        return -1;
    }


    public Activity getActivity() {
        // Returns the host from whichever constructor ran, the player first.
        return playActivity == null ? detailActivity : playActivity;
    }


}
