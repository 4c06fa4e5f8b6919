/*
 * Drives the ads around video playback for a ClosurePlayer. setFullScreenMode picks a pre-roll
 * feed ad, a full-screen video or a reward video. setInfoText requests a pause overlay. The choice
 * depends on the ads config in ConfigStore, the adType fields, a 30 minute interval and a random
 * draw. Each loader's SDK callbacks add views to player.container and, when the ad ends, fails or
 * is skipped, call player.getPlayerCallback().onAdFinished(). The pre-roll path shares
 * isAdCompleted, isTimeout and timeoutRunnable: startTimeout arms a 2 second deadline, and
 * whichever of the load callback or the timeout comes first decides the outcome. onPause removes
 * the pre-roll view, onStop also notifies the foreground video view, and onStart tears down and
 * destroys the held SDK ad objects.
 */
package com.quavolin.android.closureLib.controller;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import com.quavolin.advertiselib.advert.GDT.GDTManager;
import com.quavolin.advertiselib.advert.Gromore.AdInterstitialFullManager;
import com.quavolin.advertiselib.advert.KCAD.KCVideoListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.ClosureAdFragment;
import com.quavolin.android.closureLib.view.ClosurePlayFragment;
import com.quavolin.core.BloomBaseApplication;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.mediation.AdConfig;
import ads.mediation.nativeexpress.NativeExpressAdListener;
import ads.mediation.view.AdSlotIds;
import ads.mediation.view.NativeAdView;
import app.closure.control.PlayerControllerBase;
import app.closure.feed.FeedAdController;
import app.helper.CollectionUtils;
import app.helper.DebugTracer;
import app.helper.Logger;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.network2.ConfigStore;
import app.user.UserPrefs;

/**
 *  prevideo / pause / fullscreen video ad controller
 */
public class ClosurePlayAdController extends PlayerControllerBase {
    public static String logTag = "prevideoAD";
    /**
     * Set by setFullScreenMode and passed to the foreground video view's onPrevideoAdFinished in
     * onStop.
     */
    public boolean isPlayingVideo = true;
    /**
     * Holds at most two feed ads, because onFeedAdLoad trims the loaded list to its first two
     * entries before storing it.
     */
    public ArrayList<TTFeedAd> feedAds;
    public FeedAdController feedAdController;
    /**
     * Set once a load or show callback has settled the ad. timeoutRunnable checks it and does
     * nothing when it is true, so a late timeout cannot finish an ad twice.
     */
    public boolean isAdCompleted = false;
    /**
     * Set only by timeoutRunnable and cleared by startTimeout. Feed callbacks that see it true
     * skip their own onAdFinished call, because the timeout already made it.
     */
    public boolean isTimeout = false;
    /**
     * Lets onDownloadActive show its toast once per download; onIdle resets it so the next
     * download shows the toast again.
     */
    public boolean isDownloading = false;

    public NativeAdView nativeAdView;

    public AdInterstitialFullManager interstitialManager;
    public TTAdNative ttAdNative;
    public UnifiedInterstitialAD interstitialAd;

    /**
     * Starts at 3 until loadAdConfig overwrites it from prevideoConfig. setInfoText sends 1 to
     * loadGdtPauseAd, does nothing for 2, and sends any other value to loadTtPauseAd.
     */
    public int prevideoAdType = 3;
    /**
     * Overwritten by loadAdConfig from pauseConfig. setFullScreenMode branches on it: 1 goes to
     * the full-screen or reward path, 2 does nothing, and any other value goes to the feed
     * pre-roll or TT reward path.
     */
    public int pauseAdType = 1;
    /**
     * Read by setFullScreenMode: 3 or 4 calls loadRewardVideo, and any other value calls
     * loadTtRewardVideoAd.
     */
    public int fullscreenAdType = 3;
    /**
     * Replaced by a freshly inflated container on every successful pause ad load. onDestroy
     * empties and drops only the latest one.
     */
    public ViewGroup pauseAdContainer;

    /**
     * Copied from the enabled flag of prevideoConfig and pauseConfig by loadAdConfig.
     */
    public boolean prevideoEnabled = true;
    public boolean pauseEnabled = true;

    /**
     * GDT 前贴视频广告需要的成员变量
     */
    public ViewGroup prevideoView;
    /**
     * Child of prevideoView that receives the ad content. onFeedAdLoad empties it and forces it
     * visible before handing it to FeedAdController.
     */
    public ViewGroup adPrevideoContainer;
    public NativeUnifiedADData nativeAd;
    public NativeAdContainer nativeContainer;
    public MediaView mediaView;

    /**
     * 前贴广告的后退图标点击事件
     */
    public ImageView backButton;
    /**
     * 显示广告播放的剩余时间
     */
    public TextView adCountView;

    /**
     * 视频总时长
     */
    public long adDuration;

    /**
     * 当前播放进度
     */
    public long currentPosition, lastPosition;

    /**
     * Built from the player's activity in the constructor, so player.activity must already be set
     * when the controller is created.
     */
    public ClosureAdFragment adFragment;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * timeoutRunnable runs on that thread.
     */
    public Handler timeoutHandler = new Handler();
    public final Handler progressHandler = new Handler();
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // A load callback that already settled the ad wins. Without this check the timeout
            // would report and finish a second time.
            if (isAdCompleted) return;
            // Setting this before calling onAdFinished makes feed callbacks that arrive later
            // return early instead of finishing the ad again.
            isTimeout = true;
            if (player != null && player.getPlayerCallback() != null) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "timeout");
                map.put("adid", AdConfig.posIdR);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo",map);
                player.getPlayerCallback().onAdFinished();
                Logger.log("prevideo ad timeout");
            } else {
                ClosurePlayAdController.this.onPause();
            }
        }
    };

    /**
     * 更新广告播放进度
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself as soon as nativeAd is null, so the loop ends when the ad
            // is gone, without a removeCallbacks call.
            if (nativeAd != null) {
                currentPosition = nativeAd.getVideoCurrentPosition();
                // An unchanged position between two 500 ms ticks is taken as buffering, and the
                // countdown shows the loading text instead of a number.
                if (lastPosition == currentPosition) {
                    Log.i(logTag, "玩命加载中...");
                    adCountView.setText("加载中...");
                    lastPosition = currentPosition;
                } else {
                    // The skip label appears only from the second second on. For example, with
                    // adDuration 15000 and currentPosition 5000, 5000/1000 = 5 is not below 2, so
                    // the text becomes "跳过：10" (Math.round(10000/1000.0) = 10); at currentPosition
                    // 1500 only "14" is shown.
                    String format = (Math.round(currentPosition)) / 1000 < 2 ? "%s" : "跳过：%s";

                    adCountView.setText(String.format(format,
                            "" + Math.round((adDuration - currentPosition) / 1000.0)));
                    lastPosition = currentPosition;
                }
                // Reposts itself every 500 ms. removeProgressCallbacks, called from onPause,
                // cancels the pending run.
                progressHandler.postDelayed(progressRunnable, 500);
            }
        }
    };

    /**
     * Each of dismissal, failure, completion and skip ends the ad through onAdFinished. Clicks,
     * presents, pauses and rewards are only logged.
     */
    public RewardVideoAd.RewardVideoInteractionListener mimoRewardListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdClick() {
            Log.i(logTag, "onAdClick");
        }

        @Override
        public void onAdDismissed() {
            Log.i(logTag, "onAdDismissed");
            if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
        }

        @Override
        public void onAdFailed(String message) {
            Log.i(logTag, "onAdFailed");
            if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
        }

        @Override
        public void onAdPresent() {
            Log.i(logTag, "onAdPresent");
        }

        @Override
        public void onPicAdEnd() {
            Log.i(logTag, "onPicAdEnd");
        }

        @Override
        public void onReward() {
            Log.i(logTag, "onReward");
        }

        @Override
        public void onVideoComplete() {
            Log.i(logTag, "onVideoComplete");
            if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
        }

        @Override
        public void onVideoPause() {
            Log.i(logTag, "onVideoPause");
        }

        @Override
        public void onVideoSkip() {
            if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
        }

        @Override
        public void onVideoStart() {
            Log.i(logTag, "onVideoStart");
        }
    };

    /**
     * Resets both flags before arming the 2 second deadline, so an earlier run's state cannot leak
     * in. Calling it again before the deadline queues a second run, and
     * removeCallbacks(timeoutRunnable) clears both.
     */
    public final void startTimeout() {
        isTimeout = false;
        isAdCompleted = false;
        timeoutHandler.postDelayed(timeoutRunnable, 2000);
    }

    public ClosurePlayAdController(ClosurePlayer player) {
        super(player);

        // The order matters only in that each step needs player.activity. initAdNative builds the
        // shared TTAdNative used by the TT loaders, and initViews wires the pre-roll view's back
        // and skip controls.
        adFragment = new ClosureAdFragment(player.activity);
        initAdNative();
        initViews();
        initInterstitialManager();
    }

    /**
     * Refreshes the enabled flags and ad types from the stored ads config. When no config is
     * stored, the current field values are kept. A missing adType string falls back to 1 through
     * parseIntOrDefault.
     */
    public final void loadAdConfig() {
        ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        if (adsConfig == null) return;
        ConfigInfoBean.AdsConfig.AdItem prevideoConfig = adsConfig.prevideoConfig;
        if (null != prevideoConfig) {
            prevideoEnabled = prevideoConfig.isEnabled();
            prevideoAdType = CollectionUtils.parseIntOrDefault(prevideoConfig.adType, 1);
        }
        ConfigInfoBean.AdsConfig.AdItem pauseConfig = adsConfig.pauseConfig;
        if (null != pauseConfig) {
            pauseEnabled = pauseConfig.isEnabled();
            pauseAdType = CollectionUtils.parseIntOrDefault(pauseConfig.adType, 1);
        }
    }

    public final void initViews() {
        // Inflated without a parent. It joins player.container only in onFeedAdLoad, and onPause
        // nulls it, after which the feed path inflates a new one.
        prevideoView = (ViewGroup) LayoutInflater.from(player.activity).inflate(R.layout.prevideo_ad_view,null);
        nativeContainer = prevideoView.findViewById(R.id.native_prevideo_container);
        mediaView = prevideoView.findViewById(R.id.gdt_media_view);
        backButton = prevideoView.findViewById(R.id.prevideo_ad_back);
        adCountView = prevideoView.findViewById(R.id.ad_count_view);
        adPrevideoContainer = prevideoView.findViewById(R.id.ad_prevideo_container);

        // The back icon forwards to the activity's back handling rather than finishing the ad
        // itself.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    ComponentActivity activity = player.activity;
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            }
        });
        // Tapping the countdown counts as a skip: it reports the skip event and finishes the ad
        // immediately.
        adCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "skip");
                map.put("adid", AdConfig.posIdR);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo",map);
                if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
            }
        });
    }

    public final void initInterstitialManager() {
        interstitialManager = new AdInterstitialFullManager(player.activity);
    }

    public final void initAdNative() {
        ttAdNative = TTAdManagerHolder.getAdManager().createAdNative(BloomBaseApplication.getInstance());
    }

    /**
     * Takes the slot id from kcConfig when present and falls back to AdConfig.ttSlotIdU when the
     * config is missing or its codeId is empty. Video end, close and error all settle the ad the
     * same way.
     */
    public final void loadKcFullScreenAd() {
        String codeId = AdConfig.ttSlotIdU;
        ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        if (null != adsConfig) {
            ConfigInfoBean.AdsConfig.AdItem rewardConfig = adsConfig.kcConfig;
            if (null != rewardConfig) {
                codeId = rewardConfig.codeId;
            }
        }
        if (TextUtils.isEmpty(codeId)) codeId = AdConfig.ttSlotIdU;
        String finalCodeId = codeId;
        interstitialManager.loadAdWithCallback(finalCodeId, new KCVideoListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onShow() {

            }

            @Override
            public void onVideoEnd() {
                // Marking completion and cancelling the deadline before calling onAdFinished keeps
                // timeoutRunnable from finishing the ad a second time.
                isAdCompleted = true;
                timeoutHandler.removeCallbacks(timeoutRunnable);
                player.getPlayerCallback().onAdFinished();
            }

            @Override
            public void onClose() {
                isAdCompleted = true;
                timeoutHandler.removeCallbacks(timeoutRunnable);
                player.getPlayerCallback().onAdFinished();
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onError(String errorCode, String errorContent) {
                isAdCompleted = true;
                timeoutHandler.removeCallbacks(timeoutRunnable);
                player.getPlayerCallback().onAdFinished();
            }
        });
    }

    /**
     * Loads a reward video through a TTAdNative created from the activity, not the shared
     * ttAdNative field. The slot id falls back to AdConfig.ttSlotIdW when rewardConfig has none.
     */
    public final void loadRewardVideo() {
        String codeId = "";
        ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        if (null != adsConfig) {
            ConfigInfoBean.AdsConfig.AdItem rewardConfig = adsConfig.rewardConfig;
            if (null != rewardConfig) {
                codeId = rewardConfig.codeId;
            }
        }
        if (StringUtils.isEmpty(codeId)) codeId = AdConfig.ttSlotIdW;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setOrientation(2)
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMuted(false)
                        .setRewardName("金币") //奖励的名称
                        .setRewardAmount(1)  //奖励的数量
                        .build())
                .build();
        // The ad is shown from onRewardVideoCached as soon as its media is cached, so nothing else
        // has to call show.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(player.activity);
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (player == null || player.getPlayerCallback() == null) return;
                player.getPlayerCallback().onAdFinished();
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Stored early so that onStart can destroy its mediation manager even if caching
                // never completes.
                rewardAd = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
                if (ttRewardVideoAd == null) return;
                rewardAd = ttRewardVideoAd;
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Only logs which network served the impression and its eCPM; playback is
                        // not affected.
                        MediationBaseManager mediationManager = ttRewardVideoAd.getMediationManager();
                        if (mediationManager != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            if (showEcpm != null) {
                                String ecpm = showEcpm.getEcpm();
                                Logger.log("TTMediation", "adn:" + showEcpm.getSdkName() + " slotId:" + showEcpm.getSlotId() + " ecpm:" + ecpm);

                            }
                        }
                    }
                    @Override
                    public void onAdVideoBarClick() {

                    }
                    @Override
                    public void onAdClose() {
                        // Close, completion and error each call onAdFinished, so a video that
                        // completes and is then closed reaches onAdFinished twice.
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }
                    @Override
                    public void onVideoComplete() {
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }
                    @Override
                    public void onVideoError() {
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {

                    }
                });
                rewardAd.showRewardVideoAd(player.activity);
            }
        });
    }


    /**
     * Loads a full-screen video for slot AdConfig.posIdJ. End, close and error each settle the ad
     * and finish it.
     */
    public final void loadFullScreenVideoAd() {
        TTAdManagerHolder.loadFullScreenVideo(player.activity, AdConfig.posIdJ,
                1, new KCVideoListener() {
                    @Override
                    public void onLoad() {
                    }

                    @Override
                    public void onShow() {
                        // If the player has lost its container or play info by the time the ad
                        // shows, the deadline is cancelled and the ad is left unsettled.
                        if (null == player || null == player.container || null == player.getPlayInfo()) {
                            isAdCompleted = false;
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            return;
                        }
                        // Settling the ad on show means a timeout firing during a long video does
                        // nothing.
                        isAdCompleted = true;
                    }
                    @Override
                    public void onVideoEnd() {
                        isAdCompleted = true;
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onClose() {
                        isAdCompleted = true;
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onError(String errCode, String message) {
                        isAdCompleted = true;
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        player.getPlayerCallback().onAdFinished();
                    }
                });
    }

    /**
     * Requests one TT express ad as the pause overlay. The request, and a failure, are reported as
     * analytics events.
     */
    public final void loadTtPauseAd(String slotId) {
        Map<String, String> map = new HashMap<>();
        map.put("state", "request");
        map.put("adid", AdConfig.posIdF);
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
        int mExpressViewWidth = ToastUtils2.getScreenWidth() / 2;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(250, 0)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .build();

        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Map<String, String> map = new HashMap<>();
                map.put("state", "fail");
                map.put("adid", AdConfig.posIdF);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list leaves no container behind, because inflation happens only after
                // this check.
                if (list.size() <= 0) return;
                // A new container is inflated and added to player.container on every successful
                // load, centered with wrap-content size.
                pauseAdContainer = (ViewGroup) LayoutInflater.from(player.activity).inflate(R.layout.layout_base_native_parentview, null);
                player.container.addView(pauseAdContainer);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                pauseAdContainer.setTag("pause_ad");
                pauseAdContainer.setLayoutParams(layoutParams);

                if(pauseAdContainer.getVisibility()!= View.VISIBLE) pauseAdContainer.setVisibility(View.VISIBLE);
                TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {

                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    /**
                     * 渲染失败回调
                     * @param view 当前view
                     * @param s 原因
                     * @param i 当前view的类型
                     */
                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    /**
                     * 渲染成功回调
                     * @param view 当前view
                     * @param width 广告view的宽度
                     * @param height 广告view的高度
                     */
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {

                    }
                });
                // Clears any earlier child so only this load's express view is inside when render
                // is called.
                if (pauseAdContainer.getChildCount() > 0)
                    pauseAdContainer.removeAllViews();
                pauseAdContainer.addView(ad.getExpressAdView());
                ad.render();
            }
        });
    }

    /**
     * Requests up to two feed ads for the pre-roll and arms the 2 second deadline before the
     * request, so a slow network still ends the pre-roll.
     */
    public final void loadTtPreVideoFeed(String slotId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(2)
                .build();
        startTimeout();
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("prevideoTTAD", "TT preVideo adview onAdFailed=====");
                DebugTracer.getInstance().trace("TT preVideo adview onAdFailed=====");

                Map<String, String> map = new HashMap<>();
                map.put("state", "fail");
                map.put("adid", AdConfig.posIdG);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo",map);
                isAdCompleted = true;
                timeoutHandler.removeCallbacks(timeoutRunnable);
                // The deadline is already cancelled above. If the timeout had fired first, it
                // already called onAdFinished, so calling it again here is skipped.
                if (isTimeout) return;
                player.getPlayerCallback().onAdFinished();
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                Log.i("prevideoAD", "preVideo adview onADLoaded=====" + list.size());
                ArrayList<TTFeedAd> needAd = new ArrayList<>();
                // Keeps only the first two ads. For a list of 3, subList(0, 2) yields entries 0
                // and 1.
                if (list.size() > 2) {
                    needAd.addAll(list.subList(0, 2));
                } else {
                    needAd.addAll(list);
                }
                DebugTracer.getInstance().trace(" preVideo adview onAdRecieved=====");
                // Ads that arrive after the timeout are not shown, but the download activity is
                // still set on them below.
                if (needAd.size() > 0 && !isTimeout) {
                    // The deadline is cancelled while isAdCompleted stays false, and the ad is
                    // neither shown nor finished here.
                    if (null == player || null == player.container || null == player.getPlayInfo()) {
                        isAdCompleted = false;
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        return;
                    }
                    feedAds = needAd;
                    // onPause nulls prevideoView, so a later pre-roll re-inflates it here with
                    // software layering and looks up only its content container.
                    if (prevideoView == null) {
                        prevideoView = (ViewGroup) LayoutInflater.from(player.activity).inflate(R.layout.prevideo_ad_view, null);
                        prevideoView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        adPrevideoContainer = prevideoView.findViewById(R.id.ad_prevideo_container);
                    }
                    ClosurePlayFragment fragment = player.fragment;
                    // A detached fragment cannot host the pre-roll, so the ad is finished at once
                    // instead of being shown.
                    if (fragment == null || !fragment.isAttached()) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                        player.getPlayerCallback().onAdFinished();
                        return;
                    }
                    // Removing before re-adding keeps addView from failing on a view that already
                    // has a parent.
                    if (prevideoView.getParent() != null) {
                        player.container.removeView(prevideoView);
                    }
                    player.container.addView(prevideoView);
                    // Settled as soon as the view is attached, so the timeout cannot finish the ad
                    // while it plays.
                    isAdCompleted = true;
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    if (nativeAdView != null) nativeAdView.clearView();
                    if(adPrevideoContainer.getVisibility()!=View.VISIBLE) adPrevideoContainer.setVisibility(View.VISIBLE);
                    if (adPrevideoContainer.getChildCount() > 0) adPrevideoContainer.removeAllViews();
                    // The cast relies on player.container being a RelativeLayout, since addView
                    // without explicit params gives the child params generated by its parent.
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) prevideoView.getLayoutParams();
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    prevideoView.setTag("prevideo_ad");
                    prevideoView.setLayoutParams(relativeLayoutParams);
                    // The controller takes ownership of rendering the stored ads into
                    // adPrevideoContainer. onPause releases it.
                    feedAdController = new FeedAdController(player.activity, (RelativeLayout) prevideoView, (FrameLayout) adPrevideoContainer, player, feedAds, 3);
                    feedAdController.show();
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "success");
                        map.put("adid", AdConfig.posIdG);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_preivideo",map);
                    }
                }
                if (list.isEmpty()) {
                    return;
                }
                // Iterates the full loaded list, not just the two shown, so every returned ad has
                // the activity it needs for app downloads.
                for (TTFeedAd ad : list) {
                    ad.setActivityForDownloadApp(player.activity.getActivity());
                }
            }
        });
    }


    /**
     * Set by loadRewardVideo. onStart destroys its mediation manager.
     */
    public TTRewardVideoAd rewardAd;
    /**
     * Set in onRewardVideoAdLoad and cleared right after showing. setFullScreenMode shows it
     * directly when non-null instead of loading again.
     */
    public TTRewardVideoAd pendingRewardAd;

    /**
     * Loads one TT reward video on the shared ttAdNative, with the given orientation. The
     * interaction listener finishes the ad on close, completion, error or skip.
     */
    public final void loadTtRewardVideoAd(String slotId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)
                .setImageAcceptedSize(1080, 1920)
                .setUserID("user1234")
                .setMediaExtra("media_extra")
                .setOrientation(orientation)
                .build();

        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(message);
                // Failure finishes the ad at once so the caller is not left waiting for a video
                // that will not come.
                if (player == null || player.getPlayerCallback() == null) return;
                player.getPlayerCallback().onAdFinished();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Logger.log("rewardVideoAd loaded");
                pendingRewardAd = ad;
                pendingRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Logger.log("rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Logger.log("rewardVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Logger.log("rewardVideoAd close");
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.log("rewardVideoAd complete");
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onVideoError() {
                        Logger.log("rewardVideoAd error");
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Logger.log("verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (null != player && null != player.getPlayerCallback()) player.getPlayerCallback().onAdFinished();
                    }

                    @Override
                    public void onRewardArrived(boolean b, int i, Bundle bundle) {

                    }
                });
                // Download progress is surfaced as long toasts. Only the first active event per
                // download shows a toast, and the other states show one each time.
                pendingRewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        isDownloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // onDownloadActive fires repeatedly during a download, so the flag limits
                        // the toast to the first event until onIdle clears it.
                        if (!isDownloading) {
                            isDownloading = true;
                            Logger.show("下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.show("下载暂停，点击下载区域继续", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Logger.show("下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Logger.show("下载完成，点击下载区域安装", Toast.LENGTH_LONG);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Logger.show("安装完成，点击下载区域打开", Toast.LENGTH_LONG);
                    }
                });

                // This ad is shown as soon as it loads, and pendingRewardAd is cleared
                // afterwards.
                pendingRewardAd.showRewardVideoAd(player.activity);
                pendingRewardAd = null;
            }

            @Override
            public void onRewardVideoCached() {
                Logger.log("rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }
        });
    }

    /**
     * Tears down the pre-roll view through onPause, then destroys each held SDK object that
     * exists: the native ad, the interstitial, the interstitial manager and the reward ad's
     * mediation manager.
     */
    @Override
    public void onStart()
    {
        onPause();
        if (null != nativeAd) {
            Log.d(logTag, "onADDestory: ");
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (null != interstitialManager) {
            interstitialManager.destroy();
        }
        if (rewardAd != null) {
            if (rewardAd.getMediationManager() != null) {
                rewardAd.getMediationManager().destroy();
            }
        }
    }
    @Override
    public void onPause()
    {
        // Release comes first, so the feed controller lets go of its views before prevideoView is
        // emptied and detached.
        if (feedAdController != null) {
            feedAdController.release();
        }
        if (null != prevideoView) {
            prevideoView.setClickable(false);
            prevideoView.removeAllViews();
            if(null!=player && null!=player.container) player.container.removeView(prevideoView);
            // Nulling the field makes the next feed load inflate a fresh view instead of reusing
            // an emptied one.
            prevideoView = null;
        }
        removeProgressCallbacks();
    }

    @Override
    public void onStop() {
        DebugTracer.getInstance().trace(" preVideo adview prevideoAdFinish=====");
        player.fragment.getForegroundVideoView().onPrevideoAdFinished(isPlayingVideo);
        onPause();
    }

    /**
     * Stops the countdown loop of progressRunnable. Calling it with nothing queued has no effect.
     */
    public final void removeProgressCallbacks() {
        if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * Records on the current play info whether the pause ad is showing. Without play info, both
     * branches leave nothing to update.
     */
    public void setPauseAdShown(boolean show)
    {
        if (show)
        {
            Logger.log("adlog", "pause ad show");
            if(player.getPlayInfo()==null) return;
            player.getPlayInfo().isPauseAdShowing = true;
        }
        else
        {
            Logger.log("adlog", "pause ad close");
            if(player.getPlayInfo()!=null) player.getPlayInfo().isPauseAdShowing = false;
        }
    }

    /**
     * Empties and drops the current pause container. The container view itself stays in
     * player.container; only its children are removed.
     */
    @Override
    public void onDestroy()
    {
        if (null != pauseAdContainer) {
            pauseAdContainer.setClickable(false);
            pauseAdContainer.removeAllViews();
            pauseAdContainer = null;
        }
    }

    public NativeExpressADView gdtPauseAd;

    /**
     * The whole request sits in a try block, so an exception thrown while building or sending it
     * is printed instead of propagated. The slot id comes from prevideoConfig.posId, falling back
     * to AdConfig.posIdN.
     */
    public final void loadGdtPauseAd() {
        try {
            {
                Map<String, String> map = new HashMap<>();
                map.put("state", "request");
                map.put("adid", AdConfig.posIdN);
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
            }

            String tempPosId = AdConfig.posIdN;
            int weight = 0;
            int switchValue = 0;
            ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
            if (null != adsConfig) {
                ConfigInfoBean.AdsConfig.AdItem prevideoConfig = adsConfig.prevideoConfig;
                if (null != prevideoConfig) {
                    switchValue = CollectionUtils.parseInt(prevideoConfig.switchValue);
                    weight = CollectionUtils.parseInt(prevideoConfig.weight);
                    tempPosId = prevideoConfig.posId;
                    if (StringUtils.isEmpty(tempPosId)) {
                        tempPosId = AdConfig.posIdN;
                    }
                }
            }
            GDTManager.getInstance().loadPauseAd(player.activity, tempPosId,1, new NativeExpressAdListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> ads) {
                    Log.i("AD_GDT", "ON PAUSE_AD Receive");
                    // An empty result leaves no container behind, because inflation happens only
                    // after this check.
                    if (ads.size() <= 0) return;
                    pauseAdContainer = (ViewGroup) LayoutInflater.from(player.activity).inflate(R.layout.layout_base_native_parentview, null);
                    player.container.addView(pauseAdContainer);
                    // The cast relies on the params generated by player.container when the view
                    // was added above being RelativeLayout params.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pauseAdContainer.getLayoutParams();
                    // Both sizes are 16:9: 400x225 dp in landscape and 240x135 dp in portrait.
                    if (ToastUtils2.isLandscape()) {
                        layoutParams.height = ToastUtils2.dipToPx(225);
                        layoutParams.width = ToastUtils2.dipToPx(400);
                    } else {
                        layoutParams.height = ToastUtils2.dipToPx(135);
                        layoutParams.width = ToastUtils2.dipToPx(240);
                    }
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    pauseAdContainer.setTag("pause_ad");
                    pauseAdContainer.setLayoutParams(layoutParams);
                    // The previous ad view is destroyed before the new one replaces the field, so
                    // only one such view is held.
                    if (null != gdtPauseAd) {
                        gdtPauseAd.destroy();
                    }
                    if(pauseAdContainer.getVisibility()!=View.VISIBLE) pauseAdContainer.setVisibility(View.VISIBLE);
                    if (pauseAdContainer.getChildCount() > 0)
                        pauseAdContainer.removeAllViews();
                    gdtPauseAd = ads.get(0);
                    pauseAdContainer.addView(gdtPauseAd);
                    gdtPauseAd.render();
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "success");
                        map.put("adid", AdConfig.posIdN);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
                    }
                }

                @Override
                public void onNoAD(AdError error) {
                    Log.i(
                            "AD_GDT",
                            String.format("PAUSE_AD onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                                    error.getErrorMsg()));
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "fail");
                        map.put("adid", AdConfig.posIdN);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
                    }
                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    // onDestroy runs only if the container still holds the ad view, so repeated
                    // close events do nothing.
                    if (pauseAdContainer != null && pauseAdContainer.getChildCount() > 0) {
                        onDestroy();
                    }
                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    // Exposure, not load, marks the pause ad as showing on the play info.
                    setPauseAdShown(true);
                    {
                        Map<String, String> map = new HashMap<>();
                        map.put("state", "exposure");
                        map.put("adid", AdConfig.posIdN);
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
                    }
                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    Map<String, String> map = new HashMap<>();
                    map.put("state", "click");
                    map.put("adid", AdConfig.posIdN);
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "ad_pausevideo",map);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits full-screen ads to one per 30 minutes: 1000 * 60 * 30 = 1,800,000 ms since the stored
     * time. The stored value must parse as a long. The parameter shadows the field of the same
     * name, so only the argument decides the loader.
     */
    public final void loadFullScreenAdIfDue(int pauseAdType) {
        //半小时一次
        if (System.currentTimeMillis() - Long.parseLong(UserPrefs.getInstance().getLastFullVideoRefreshTime("requestTTFullScreenAd"))
                > 1000 * 60 * 30) {
            long now = System.currentTimeMillis();
            // The time is saved before loading, so a failed load still counts toward the interval.
            UserPrefs.getInstance().saveLastFullVideoRefreshTime("requestTTFullScreenAd", now + "");
            if (pauseAdType == 1) loadKcFullScreenAd(); else loadFullScreenVideoAd();
        } else {
            // Inside the interval no ad is loaded, and the ad is settled and finished at once.
            isAdCompleted = true;
            timeoutHandler.removeCallbacks(timeoutRunnable);
            player.getPlayerCallback().onAdFinished();
        }
    }

    @Override
    public void showPlayerControls() {

    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        // Any change in control visibility tears down the pre-roll view.
        onPause();
    }

    /**
     * Requests the pause ad. It refreshes config, returns early once the player is released, and
     * picks a slot id from prevideoConfig.posId with a fallback chosen by prevideoAdType.
     */
    @Override
    public void setInfoText(String info , String nextInfo) {
        String tempPosId = AdConfig.posIdF;
        int switchValue = 0;
        loadAdConfig();
        if(player.fragment.isPlayerReleased()) return;
        ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        if (null != adsConfig) {
            ConfigInfoBean.AdsConfig.AdItem prevideoConfig = adsConfig.prevideoConfig;
            if (null != prevideoConfig) {
                switchValue =CollectionUtils.parseInt(prevideoConfig.switchValue);
                tempPosId = adsConfig.prevideoConfig.posId;
                if(StringUtils.isEmpty(tempPosId)) {
                    if (prevideoAdType == 1) tempPosId = AdConfig.posIdN;
                    else if (prevideoAdType == 2) tempPosId = AdSlotIds.slotIdFirst;
                    else tempPosId = AdConfig.posIdF;
                }
            }
        }
        // switchValue starts at 0, so with no config stored this check passes whenever the global
        // switch is on. A negative value stops the request.
        if(ConfigInfoBean.isAppGlobalAdSwitchOn() && switchValue>=0) {
            if (prevideoAdType == 1) loadGdtPauseAd();
            else if (prevideoAdType == 2) {}
            else loadTtPauseAd(tempPosId);
        }
    }

    /**
     * Chooses the pre-roll path. With no ads config, switchValue stays 0, which fails the check
     * below and finishes the ad at once.
     */
    @Override
    public void setFullScreenMode(boolean playing) {
        isPlayingVideo = playing;
        String tempPosId = AdConfig.posIdR;
        String tempPosId1 = AdConfig.posIdS;
        String tempPosId2 = AdConfig.posIdK;

        loadAdConfig();
        ConfigInfoBean.AdsConfig adsConfig = ConfigStore.getObject(BloomBaseApplication.getInstance(), "config_module_ads_tag", ConfigInfoBean.AdsConfig.class);
        int switchValue = 0;
        int weight = 0;
        int adTypeValue = 1;
        if (null != adsConfig) {
            ConfigInfoBean.AdsConfig.AdItem pauseConfig = adsConfig.pauseConfig;
            if (null != pauseConfig) {
                switchValue = CollectionUtils.parseInt(pauseConfig.switchValue);
                CollectionUtils.parseInt(adsConfig.pauseConfig.weight);
                tempPosId = adsConfig.pauseConfig.posId;
                adTypeValue = CollectionUtils.parseInt(adsConfig.pauseConfig.adTypeValue);
                CollectionUtils.parseInt(adsConfig.pauseConfig.extra);
                if(StringUtils.isEmpty(tempPosId))
                {
                    if (pauseAdType == 1) tempPosId = AdConfig.posIdR;
                    else if (pauseAdType == 2) tempPosId = AdSlotIds.slotIdSecond;
                    else tempPosId = AdConfig.posIdG;
                }
            }
            ConfigInfoBean.AdsConfig.AdItem fullAdConfig = adsConfig.rewardConfig;
            if (null != fullAdConfig) {
                CollectionUtils.parseInt(fullAdConfig.switchValue);
                weight = CollectionUtils.parseInt(adsConfig.rewardConfig.weight);
                tempPosId1 = adsConfig.rewardConfig.posId;
                String rewardExtra = adsConfig.rewardConfig.extra2;
                fullscreenAdType = CollectionUtils.parseInt(adsConfig.rewardConfig.adType);
                if(StringUtils.isEmpty(tempPosId1)) tempPosId1 = AdConfig.posIdS;
            }
        }
        // A draw from 0 to 9. The reward route is taken only in landscape when random < weight.
        // For example, weight 3 picks it for draws 0, 1 and 2, about 30% of the time. A weight of
        // 0 or less never picks it.
        int random = (int) (Math.random() * 10);
        if (ConfigInfoBean.isAppGlobalAdSwitchOn() && switchValue > 0) {
            if (pauseAdType == 1) {
                if(!ToastUtils2.isLandscape() || weight<=0 || random>=weight) {
                    // adTypeValue comes from pauseConfig, defaulting to 1 without that config, and
                    // loadFullScreenAdIfDue sends 1 to loadKcFullScreenAd.
                    loadFullScreenAdIfDue(adTypeValue);
                }
                else {
                    if(fullscreenAdType == 3) loadRewardVideo();
                    else if(fullscreenAdType == 4) loadRewardVideo();
                    else loadTtRewardVideoAd(AdConfig.posIdI, 2);
                }
            } else if (pauseAdType == 2) {}
            else //tt ad
            {
                if(!ToastUtils2.isLandscape() || weight<=0 || random>=weight) {
                    loadTtPreVideoFeed(tempPosId);
                }
                else {
                    // A reward ad still held from an earlier load is shown right away rather than
                    // loading a new one.
                    if (pendingRewardAd != null)
                    {
                        pendingRewardAd.showRewardVideoAd(player.activity);
                        pendingRewardAd = null;
                    }
                    else loadTtRewardVideoAd(tempPosId1, 2);
                }
            }
        } else {
            // Ads are off, so the player is told the ad is done without any request.
            player.getPlayerCallback().onAdFinished();
        }

        // Reports the orientation at the time of the call, whichever branch was taken above.
        Map<String, String> map = new HashMap<>();
        if (ToastUtils2.isLandscape()) {
            map.put("landscape", "orientation");
        } else {
            map.put("vertical", "orientation");
        }
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "prevideoADOrientation",map);
    }


    @Override
    public void onResume() {
        Log.d(logTag, "onVideoResume: ");
        // Resumes only the native ad; the other held ads are not touched on resume.
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }
    @Override
    public void onWindowFocus(boolean focused) {

    }
}
