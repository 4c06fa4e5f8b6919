/*
 * Loads a full-screen video ad through the mediation SDK and shows it as soon as it is cached,
 * passing each SDK event on to one KCVideoListener. A caller builds the manager with an Activity
 * and then calls loadAdWithCallback. That method stores the unit id and listener and, unless the
 * global ad switch is off, runs loadAd. The load callback stores the ad. The cached callback
 * stores it again, attaches the interaction listener and calls showFullScreenVideoAd on the held
 * Activity. destroy releases the last ad's mediation manager and clears the Activity reference.
 */
package com.quavolin.advertiselib.advert.Gromore;

import android.app.Activity;

import com.quavolin.advertiselib.advert.KCAD.KCVideoListener;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import app.helper.Logger;

public class AdInterstitialFullManager {

    private static final String TAG = "AdInterstitialFullManager";

    /**
     * Used both to create the ad loader and to show the ad; destroy sets it to null.
     */
    private Activity mActivity;

    private String mAdUnitId;

    /**
     * Holds the last ad delivered by the load or cached callback; the cached one replaces the
     * loaded one.
     */
    private TTFullScreenVideoAd mGMInterstitialFullAd;


    /**
     * Set by loadAdWithCallback and read by every callback, each of which checks it for null
     * first.
     */
    private KCVideoListener mListener;


    public AdInterstitialFullManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a slot with orientation 1 and sound left on through the mediation slot, then requests
     * a full-screen video; results arrive only through the anonymous listener below.
     */
    private void loadAd(final String adUnitId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adUnitId)
                .setOrientation(1)
                .setMediationAdSlot(new MediationAdSlot.Builder().setMuted(false).build())
                .build();
        TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(mActivity);

        adNativeLoader.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mListener != null) {
                    // Both values become strings by concatenation, so a null message reaches the
                    // listener as the text "null".
                    mListener.onError(code + "", message + "");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // The ad is stored but not shown here; showing waits for the cached callback.
                mGMInterstitialFullAd = ad;
                if (mListener != null) {
                    mListener.onLoad();
                }
            }

            // The overload without an argument does nothing; the overload that receives the ad
            // does all the work.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad is ignored, so neither the interaction listener is set nor any show
                // takes place.
                if (ttFullScreenVideoAd == null) {
                    return;
                }
                mGMInterstitialFullAd = ttFullScreenVideoAd;
                mGMInterstitialFullAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    // Shared by onAdClose and onSkippedVideo. A new listener object is built for
                    // each cached ad, so the flag starts false for every ad.
                    private boolean mCloseReported;

                    @Override
                    public void onAdShow() {
                        // Reads the winning network's eCPM only for logging; both the manager and
                        // its show info may be null, and either case skips the log.
                        MediationBaseManager mediationManager = ttFullScreenVideoAd.getMediationManager();
                        if (mediationManager != null) {
                            if (mediationManager.getShowEcpm() != null) {
                                MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                                String ecpm = showEcpm.getEcpm();
                                Logger.log("TTMediation", "adn:" + showEcpm.getSdkName() + " slotId:" + showEcpm.getSlotId() + " ecpm:" + ecpm);
                            }
                        }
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

                    // A skip is reported to the listener as onClose, the same as a normal close,
                    // and onClose is reported at most once per ad.
                    @Override
                    public void onSkippedVideo() {
                        if (mListener != null && !mCloseReported) {
                            mCloseReported = true;
                            mListener.onClose();
                        }
                    }
                });
                // The ad plays right after caching on the manager's Activity, so callers never
                // make a separate show call.
                mGMInterstitialFullAd.showFullScreenVideoAd(mActivity);
            }
        });
    }


    public void destroy() {
        // Both null checks let destroy run before any ad has arrived.
        if (mGMInterstitialFullAd != null && mGMInterstitialFullAd.getMediationManager() != null) {
            mGMInterstitialFullAd.getMediationManager().destroy();
        }
        mActivity = null;
    }

    public TTFullScreenVideoAd getGMInterstitialFullAd() {
        return mGMInterstitialFullAd;
    }

    /**
     * The unit id and listener are stored before the switch check, so they are replaced even when
     * nothing loads. With the switch off, no listener callback ever fires.
     */
    public void loadAdWithCallback(String adUnitId, KCVideoListener listener) {
        mAdUnitId = adUnitId;
        mListener = listener;
        //全局广告开关关闭时不加载
        if (!ConfigInfoBean.isAppGlobalAdSwitchOn()) {
            return;
        }

        loadAd(adUnitId);


    }
}
