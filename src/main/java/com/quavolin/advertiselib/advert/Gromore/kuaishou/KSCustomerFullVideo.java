/*
 * Loads and shows full-screen video ads from KsAdSDK for the mediation SDK. load runs through
 * TaskExecutor's load path, parses the slot id, requests ads and keeps the first one returned in
 * mKsFullScreenVideoAd. It reports success with that ad's eCPM under client bidding and without it
 * otherwise, then attaches a listener that turns play events into the base class's call methods.
 * isReadyCondition checks the ad on the executor, showAd plays it on the UI thread and onDestroy
 * clears it, so this one field is the state all three share.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.fullvideo.MediationCustomFullVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.helper.ads.mediation.executor.TaskExecutor;

/**
 * 全屏视频
 */
public class KSCustomerFullVideo extends MediationCustomFullVideoLoader {
    /**
     * Set by a successful load, read by isReadyCondition and showAd, and cleared by onDestroy.
     */
    private KsFullScreenVideoAd mKsFullScreenVideoAd;
    private static final String TAG = "TTMediationSDK";

    /**
     * Bidding type 1 is treated as client bidding, which decides whether success carries an eCPM.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The readiness check runs on the executor, and this thread waits for it below.
        Future future = TaskExecutor.submit(new Callable<MediationConstant.AdIsReadyStatus>() {
            public MediationConstant.AdIsReadyStatus call() throws Exception {
                if (KSCustomerFullVideo.this.mKsFullScreenVideoAd != null && KSCustomerFullVideo.this.mKsFullScreenVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // Waits at most 500 ms. A timeout, an interruption or an exception in the check gives
            // AD_IS_NOT_READY, as does a null result.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
            return adIsReadyStatus == null ? MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY : adIsReadyStatus;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {

        Log.i(TAG, "KsCustomFullVideoLoader adSlot = " + adSlot);
        Log.i(TAG, "KsCustomFullVideoLoader serviceConfig = " + serviceConfig);
        TaskExecutor.executeLoad(new Runnable() {
            @Override
            public void run() {
                // A null load manager fails with -1 and no request is made.
                if(KsAdSDK.getLoadManager() != null){
                    long posId;
                    try {
                        // A non-numeric or null slot id fails with -1 before any request.
                        posId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                    } catch (Exception e) {
                        KSCustomerFullVideo.this.callLoadFail(-1, "代码位ID不合法");
                        return;
                    }
                    // The scene carries only the position id; no size or count comes from the
                    // AdSlot.
                    KsScene scene = new KsScene.Builder(posId).build();

                    Log.i(TAG, "KsCustomFullVideoLoader loadFullScreenVideoAd");
                    KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                        // This result callback is left empty; the ads are handled in
                        // onFullScreenVideoAdLoad.
                        @Override
                        public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                        }

                        public void onError(int i, String str) {
                            Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader onError i:" + i + "  s:" + str);
                            KSCustomerFullVideo.this.callLoadFail(i, str);
                        }

                        public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                            Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader onFullScreenVideoAdLoad ");
                            // A null or empty list fails with -2.
                            if (list == null || list.size() <= 0) {
                                KSCustomerFullVideo.this.callLoadFail(-2, "no data");
                                return;
                            }
                            // Only the first ad is kept; any further ads in the list are dropped.
                            KSCustomerFullVideo.this.mKsFullScreenVideoAd = list.get(0);
                            if (KSCustomerFullVideo.this.isClientBidding()) {
                                double ecpm = KSCustomerFullVideo.this.mKsFullScreenVideoAd.getECPM();
                                // A negative eCPM is clamped to zero, so -1.0 is reported as 0.0.
                                if (ecpm < 0.0)
                                    ecpm = 0.0;
                                Log.e(KSCustomerFullVideo.TAG, "ecpm:" + ecpm);
                                KSCustomerFullVideo.this.callLoadSuccess(ecpm);
                            } else {
                                KSCustomerFullVideo.this.callLoadSuccess();
                            }
                            // The interaction listener is attached after success has been reported
                            // to the mediation side.
                            KSCustomerFullVideo.this.mKsFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                                @Override
                                public void onAdClicked() {
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onAdClicked");
                                    KSCustomerFullVideo.this.callFullVideoAdClick();
                                }

                                @Override
                                public void onPageDismiss() {
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onPageDismiss");
                                    // Dismissing the ad page is what reports the ad as closed.
                                    KSCustomerFullVideo.this.callFullVideoAdClosed();
                                }

                                @Override
                                public void onSkippedVideo() {
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onSkippedVideo");
                                    KSCustomerFullVideo.this.callFullVideoSkippedVideo();
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onVideoPlayEnd");
                                    KSCustomerFullVideo.this.callFullVideoComplete();
                                }

                                @Override
                                public void onVideoPlayError(int i, int i2) {
                                    // Both error codes are dropped, and a plain error event is
                                    // reported.
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onVideoPlayError");
                                    KSCustomerFullVideo.this.callFullVideoError();
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    Log.i(KSCustomerFullVideo.TAG, "KsCustomFullVideoLoader  onVideoPlayStart");
                                    // The start of play is what reports the ad as shown.
                                    KSCustomerFullVideo.this.callFullVideoAdShow();
                                }
                            });
                        }
                    });
                } else {
                    // Reached when the load manager is null at the time the task runs.
                    KSCustomerFullVideo.this.callLoadFail(-1, "load manager is null");
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "KsCustomFullVideoLoader onDestroy");
        // The field is cleared on the executor after the base class's onDestroy, so a readiness
        // check queued earlier can still see the ad.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(KSCustomerFullVideo.this.mKsFullScreenVideoAd !=null){
                    KSCustomerFullVideo.this.mKsFullScreenVideoAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "KsCustomFullVideoLoader onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "KsCustomFullVideoLoader onResume");
    }

    @Override
    public void showAd(final Activity activity) {
        Log.i(TAG, "KsCustomFullVideoLoader showAd");
        // Runs on the UI thread; with a null activity or no loaded ad nothing is shown and no
        // callback is made.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity != null){
                    if(KSCustomerFullVideo.this.mKsFullScreenVideoAd != null){
                        // Shows the ad with a default play config built fresh for each show.
                        KsVideoPlayConfig.Builder builder = new KsVideoPlayConfig.Builder();
                        KSCustomerFullVideo.this.mKsFullScreenVideoAd.showFullScreenVideoAd(activity, builder.build());
                    }
                }

            }
        });
    }
}
