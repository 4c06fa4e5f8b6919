/*
 * Wraps the ad SDK's setup and loading for the app: a one-time initialization that runs only after
 * consent, plus helpers that request feed, express, full-screen video and splash ads and pass SDK
 * events on to the app's listener interfaces. Initialization runs only after ConfigStore reports
 * privacy consent. initSdk sets the static sInit flag, and getAdManager (also reached through
 * createAdNative) retries it lazily, so consent given after startup is still picked up. Each
 * loader builds an AdSlot and issues an asynchronous request. In the load callback it wires
 * listeners on the first returned ad, puts its view into the caller's container or shows it, and
 * reports show, click, close and error events. loadFeedAd2 calls TTAdSdk.getAdManager directly and
 * so does not trigger the lazy init; the other loaders get their native loader from createAdNative
 * or from the caller.
 */
package com.quavolin.advertiselib.advert.TTAD;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.KCAD.KCVideoListener;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.bean.DQBaseFeedItem;
import com.quavolin.core.BloomBaseApplication;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.feed.DownloadAdder;
import ads.mediation.nativead.NativeAdListener;
import app.helper.CollectionUtils;
import app.helper.DeviceUtils;
import app.helper.DeviceUtils2;
import app.helper.ToastUtils2;
import app.network2.ConfigStore;

/**
 * Static-only holder; all state lives in sInit, so every caller shares one initialization status.
 */
public class TTAdManagerHolder {

    /**
     * Feed list item that carries a loaded express ad together with the view holding it, so a list
     * adapter can place the ad among ordinary feed entries.
     */
    public static class TTAdModel extends DQBaseFeedItem {
        private static final long serialVersionUID = 504597386068976126L;

        @Override
        public int getType() {
            // Fixed type code that the feed machinery uses to tell this item apart from other
            // DQBaseFeedItem kinds.
            return 16;
        }

        public int position;	//广告展示的位置
        public String adZoneId;
        /**
         * The loaded express ad whose view is shown for this item.
         */
        public TTNativeExpressAd adview;
        public View adContainer;
        public int refresh_position;	//广告是否是刷新进来的标记
    }

    /**
     * Becomes true once initSdk has called init and start; it is not reset if the SDK start
     * callback later reports failure, because both start callbacks are empty.
     */
    public static boolean sInit;

    /**
     * Builds the SDK configuration with mediation turned on and user segment data attached. Debug
     * logging follows whether the installed app is debuggable, and multi-process support is off.
     */
    public static TTAdConfig createAdConfig(final Context context) {
        return new TTAdConfig.Builder()
                .appId(ConfigInfoBean.getGMAppID())
                .appName("iDianVideoApp")
                .useMediation(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                //是否允许sdk展示通知栏提示
                //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .debug(DeviceUtils2.isDebuggable(BloomBaseApplication.getInstance()))
                // 穿山甲应用多进程处理
                .supportMultiProcess(false)
                .setMediationConfig(new MediationConfig.Builder()
                        .setMediationConfigUserInfoForSegment(createUserInfoForSegment())
                        .build())
                .customController(new TTCustomController() {
                    // Lets the SDK read phone state only when the user has agreed to the privacy
                    // terms, checked against the context captured when the config was built.
                    @Override
                    public boolean isCanUsePhoneState() {
                        return ConfigStore.isUserPrivacyAgree(context);
                    }

                    // Location access is left to the SDK controller's default.
                    @Override
                    public boolean isCanUseLocation() {
                        return super.isCanUseLocation();
                    }

                }
                )
                .build();
    }

    /**
     * Goes through getAdManager rather than TTAdSdk directly, so that a first call after consent
     * initializes the SDK before the native loader is created.
     */
    public static TTAdNative createAdNative(Activity activity){
       return TTAdManagerHolder.getAdManager().createAdNative(activity);
    }

    public static void initSdk(Context context) {

        // Without consent nothing runs and sInit stays false, so a later call made after consent
        // can still initialize.
        if (!ConfigStore.isUserPrivacyAgree(context)) {
            return;
        }
        // The flag makes repeat calls a no-op, so init and start run at most once per process once
        // consent exists.
        if (!sInit) {
            TTAdSdk.init(context, createAdConfig(context));
            // Start results are ignored; success and failure both leave sInit set to true.
            TTAdSdk.start(new TTAdSdk.Callback() {
                @Override
                public void success() {

                }

                @Override
                public void fail(int code, String msg) {

                }
            });
            sInit = true;
        }
    }

    public static TTAdManager getAdManager() {
        //强烈建议在应用对应的Application#onCreate()方法中调用，避免出现content为null的异常
        if (!sInit && ConfigStore.isUserPrivacyAgree(BloomBaseApplication.getInstance())) {
            // Lazy init covers callers that reach the manager before initSdk has run, as long as
            // consent exists by then.
            init(BloomBaseApplication.getInstance());
        }
        // Returned even when consent is missing and init was skipped.
        return TTAdSdk.getAdManager();
    }

    /**
     * Segment data sent to mediation: device user id, sub-channel, app version, model and OS
     * version, plus a fixed gender and channel string.
     */
    public static MediationConfigUserInfoForSegment createUserInfoForSegment() {
        MediationConfigUserInfoForSegment userInfo = new MediationConfigUserInfoForSegment();
        userInfo.setUserId(DeviceUtils.getUserId(BloomBaseApplication.getInstance()));
        userInfo.setGender("male");
        userInfo.setChannel("040110005");
        userInfo.setSubChannel(DeviceUtils.getSubChannel());
        // Custom key-value pairs for segment targeting; the keys are fixed strings and the values
        // come from DeviceUtils on each call.
        Map<String, String> userCustomMap = new HashMap<String, String>();
        userCustomMap.put("AppVersion", DeviceUtils.getAppVersion());
        userCustomMap.put("model", DeviceUtils.getModel());
        userCustomMap.put("sysver", DeviceUtils.getSystemVersion());
        userInfo.setCustomInfos(userCustomMap);
        return userInfo;
    }


    /**
     * Entry point used by getAdManager; it simply delegates to initSdk, so the same consent check
     * and once-only guard apply.
     */
    public static void init(Context context) {
        initSdk(context);
    }

    /**
     * 加载feed广告，模板渲染时调用render渲染，自渲染时绑定到容器
     */
    public static void loadFeedAd2(final Context context, final ViewGroup adContainer, int width, String adid, int adCount, final NativeAdListener listener) {
        // Clears stale content before the request, so the container stays empty while loading or
        // after a failure.
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        int screenWidth = ToastUtils2.getScreenWidth();
        // A width of 0 means full screen width; for example width 0 on a 1080-pixel screen
        // requests 1080. A height of 0 leaves the height to the SDK.
        int feedAdWidth = width == 0 ? screenWidth : width;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setImageAcceptedSize(feedAdWidth, 0)
                .setAdCount(adCount)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(true).build())
                .build();

        // Uses TTAdSdk's manager directly, so this path does not run the lazy, consent-gated init
        // in getAdManager.
        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                if (listener != null) {
                    listener.onError("" + code, message);
                }
            }

            @Override
            public void onFeedAdLoad(final List<TTFeedAd> ads) {
                // An empty or null result is reported as an error with an empty code, so the
                // listener always hears back when the list is empty.
                if (CollectionUtils.isEmpty(ads)) {
                    if (listener != null) {
                        listener.onError("", "广告为空");
                    }
                    return;
                }
                // Only the first ad gets listeners and is rendered or bound; the remaining ads are
                // used only for their views in onAdsLoaded.
                final TTFeedAd tFeedAd = ads.get(0);
                MediationNativeManager mediationManager = tFeedAd.getMediationManager();
                // If the ad has no mediation manager, neither branch runs and the listener gets no
                // callback for this load.
                if (mediationManager != null) {
                    // Express (template) ads are rendered by the SDK via render(); the else branch
                    // handles self-rendered ads that must be bound to a layout.
                    if (mediationManager.isExpress()) {
                        // The dislike dialog needs an Activity, so with any other Context the
                        // dislike callback is simply not set.
                        if (context instanceof Activity) {
                            tFeedAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int position, String value, boolean enforce) {
                                    if (listener != null) {
                                        TTNativeAd ttNativeAd = tFeedAd;
                                        View adsView = ttNativeAd != null ? ttNativeAd.getAdView() : null;
                                        listener.onAdExposed(adsView);
                                    }
                                    if (adContainer != null) {
                                        adContainer.removeAllViews();
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onShow() {

                                }
                            });
                        }
                        // Render events arrive later, after render() is called below; a successful
                        // render replaces the container's content with the ad view.
                        tFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
                            @Override
                            public void onAdClick() {
                                if (listener != null) {
                                    TTNativeAd ttNativeAd = tFeedAd;
                                    View adsView = ttNativeAd != null ? ttNativeAd.getAdView() : null;
                                    listener.onClick(adsView);
                                }
                            }

                            @Override
                            public void onAdShow() {
                                if (listener != null) {
                                    TTNativeAd ttNativeAd = tFeedAd;
                                    View adsView = ttNativeAd != null ? ttNativeAd.getAdView() : null;
                                    listener.onAdShown(adsView);
                                }
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                if (listener != null) {
                                    listener.onAdLeaveApp(view);
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                                TTNativeAd ttNativeAd = tFeedAd;
                                if (ttNativeAd != null) {
                                    View adsView = ttNativeAd.getAdView();
                                    // removeAllViews before addView keeps exactly one ad view in
                                    // the container even if the render succeeds more than once.
                                    if (adContainer != null) {
                                        adContainer.removeAllViews();
                                        adContainer.addView(adsView);
                                    }
                                    if (listener != null) {
                                        listener.onAdRendered(adsView);
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onAdLeaveApp(view);
                                    }
                                }
                            }
                        });
                        //调用render开始渲染广告
                        tFeedAd.render();
                        // Views are gathered from every returned ad, and the list goes to the
                        // listener right after render() is requested, without waiting for
                        // onRenderSuccess.
                        List<View> views = new ArrayList<>();
                        for (TTFeedAd ttFeedAd : ads) {
                            views.add(ttFeedAd.getAdView());
                        }
                        if (listener != null) {
                            listener.onAdsLoaded(views);
                        }
                    } else {
                        // Self-rendered ads are bound only for an Activity context; otherwise
                        // nothing is shown and no listener callback fires. This branch never calls
                        // onAdsLoaded.
                        if (context instanceof Activity) {
                            // DownloadAdder builds the bound ad view and forwards clicks and
                            // impressions; creative clicks are ignored.
                            View adView = DownloadAdder.bindAdView(tFeedAd, (Activity) context, null, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdClicked(View clickedView, TTNativeAd ad) {
                                    if (listener != null) {
                                        TTNativeAd ttNativeAd = tFeedAd;
                                        View adsView = ttNativeAd != null ? ttNativeAd.getAdView() : null;
                                        listener.onClick(adsView);
                                    }
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                    if (listener != null) {
                                        TTNativeAd ttNativeAd = tFeedAd;
                                        View adsView = ttNativeAd != null ? ttNativeAd.getAdView() : null;
                                        listener.onAdShown(adsView);
                                    }
                                }

                                @Override
                                public void onAdCreativeClick(View clickedView, TTNativeAd ad) {

                                }
                            });
                            // A null bound view leaves the container empty; a non-null view is
                            // resized by fitView before it replaces the container's content.
                            if (adView != null) {
                                ToastUtils2.fitView(adView);
                                if (adContainer != null) {
                                    adContainer.removeAllViews();
                                    adContainer.addView(adView);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载模板信息流广告
     */
    public static void loadExpressAd(final Context context, final TTAdNative mTTAdNative, final ViewGroup adContainer, int width, String adid, int adCount, final NativeAdListener listener) {
        // With no native loader the method returns silently and the listener gets no callback.
        if (mTTAdNative == null) {
            return;
        }
        // Unlike loadFeedAd2, the container is used here and in the callbacks without a null check,
        // so callers must pass a non-null container.
        adContainer.removeAllViews();
        float screenWidth = ToastUtils2.getScreenWidth();
        // As in loadFeedAd2, a width of 0 falls back to the screen width; here the express size is
        // passed as a float with height 0.
        float expressViewWidth = width != 0 ? width : screenWidth;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setOrientation(1)
                .setExpressViewAcceptedSize(expressViewWidth, 0)
                .build();
        // The request goes through the caller's TTAdNative, so the SDK's initialization state is
        // whatever the caller established.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adContainer.removeAllViews();
                if (listener != null) {
                    listener.onError("" + code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported through onError with an empty code, mirroring
                // the feed path.
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onError("", "广告为空");
                    }
                    return;
                }
                // Express views for all returned ads are collected before rendering, but only the
                // first ad is wired and rendered.
                List<View> views = new ArrayList<>();
                for (TTNativeExpressAd ad : ads) {
                    views.add(ad.getExpressAdView());
                }
                final TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                // The dislike callback needs an Activity, so it is registered only when the
                // context is one.
                if (context instanceof Activity) {
                    ttNativeExpressAd.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            if (listener != null) {
                                listener.onAdExposed(ttNativeExpressAd.getExpressAdView());
                            }
                            if (adContainer != null) {
                                adContainer.removeAllViews();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShow() {

                        }
                    });
                }
                // Click and show events forward the view supplied by the SDK, not a view looked up
                // from the ad.
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onAdShown(view);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onAdLeaveApp(view);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container holds only the newly rendered view, so a re-render does
                        // not stack views.
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        if (listener != null) {
                            listener.onAdRendered(view);
                        }
                    }
                });
                // onAdsLoaded fires after render() returns; the container itself is filled only in
                // onRenderSuccess.
                ttNativeExpressAd.render();
                if (listener != null) {
                    listener.onAdsLoaded(views);
                }
            }
        });
    }


    /**
     * Loads and, as soon as loading succeeds, shows a full-screen video. The SDK manager comes
     * from createAdNative, so consent-gated lazy init may run first.
     */
    public static void loadFullScreenVideo(Activity act, String adid, int orientation, KCVideoListener mListener){
        TTAdNative mTTAdNative = createAdNative(act);
        AdSlot adSlot = null;
        // Fixed 500 by 500 express size; the orientation comes from the caller.
        adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setExpressViewAcceptedSize(500,500)
                .setSupportDeepLink(true)
                .setOrientation(orientation)
                .build();

        // A load error reaches the listener as onError with the numeric code turned into a string.
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mListener != null) {
                    mListener.onError(code + "", message);
                }
            }

            /**
             * 视频广告加载完毕回调
             * @param ttFullScreenVideoAd
             */
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                // onLoad fires before the ad is shown, then the interaction listener is set and
                // the video is shown at once.
                if (mListener != null) {
                    mListener.onLoad();
                }

                //设置广告互动监听回调
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Per-ad flag that keeps onClose from being reported twice, since both skip
                    // and close map to it; a skip followed by a close yields one onClose.
                    private boolean mCloseReported;

                    @Override
                    public void onAdShow() {
                        if (mListener != null) {
                            mListener.onShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (mListener != null) {
                            mListener.onClick();
                        }
                    }

                    // Only the first of onAdClose or onSkippedVideo reaches the listener's
                    // onClose.
                    @Override
                    public void onAdClose() {
                        if (mListener != null && !mCloseReported) {
                            mCloseReported = true;
                            mListener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mListener != null) {
                            mListener.onVideoEnd();
                        }
                    }

                    // Skipping counts as closing and sets the same guard as onAdClose.
                    @Override
                    public void onSkippedVideo() {
                        if (mListener != null && !mCloseReported) {
                            mCloseReported = true;
                            mListener.onClose();
                        }                    }
                });
                // Shows the ad immediately on the caller's Activity under a fixed SDK scene
                // constant and no custom scene name.
                ttFullScreenVideoAd.showFullScreenVideoAd(act, TTAdConstant.RitScenes.GAME_START_BONUS, null);
            }

            /**
             * 视频广告视频文件缓存完成
             */
            @Override
            public void onFullScreenVideoCached() {
            }

            // Cache-complete callbacks are ignored, because the ad is already shown in
            // onFullScreenVideoAdLoad.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

            }
        });
    }




    /**
     * 加载开屏广告
     * * 1 请求广告
     * * 2 开屏广告监听
     * * 3 获取开屏广告View
     * * 4 把开屏广告View加入到容器
     * * 5 广告时间交互回调
     *
     * @param mTTAdNative
     * @param act
     * @param container
     * @param adid
     * @param callBack
     */
    public static void loadSplashAd(final TTAdNative mTTAdNative, final Activity act, final ViewGroup container, String adid, final KCListener callBack) {
        // Load timeout in milliseconds, passed to the SDK as the last argument of loadSplashAd.
        final int AD_TIME_OUT = 3000;
        // A missing loader is reported at once through onError instead of making a request.
        if (mTTAdNative == null) {
            if (callBack != null) {
                callBack.onError("", "mTTAdNative is null");
            }
            return;
        }
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        //调用开屏广告异步请求接口
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError("", "mTTAdNative is null");
                }
            }

            @Override
            public void onTimeout() {
                if (callBack != null) {
                    callBack.onError("", "mTTAdNative is null");
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad is reported as an error, and no listener is set.
                if (ad == null) {
                    if (callBack != null) {
                        callBack.onError("", "mTTAdNative is null");
                    }
                    return;
                }

                View view = ad.getSplashView();
                // The view is attached only if it exists, a container was given and the Activity
                // is not finishing; otherwise the caller gets onClose so it can move on.
                if (view != null && container != null && !act.isFinishing()) {
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                    if (callBack != null) {
                        callBack.onShow();
                    }
                } else {
                    if (callBack != null) {
                        callBack.onClose();
                    }
                }

                //设置开屏广告互动监听回调
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // The interaction listener is set even when the view was not attached, so
                    // clicks or closes may still be reported.
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (callBack != null) {
                            callBack.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    // Skipping and the countdown ending both map to onClose, so the caller cannot
                    // tell them apart.
                    @Override
                    public void onAdSkip() {
                        if (callBack != null) {
                            callBack.onClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (callBack != null) {
                            callBack.onClose();
                        }
                    }
                });

            }


        }, AD_TIME_OUT);

    }
}
