/*
 * Loads template native ads from the NativeTempletAd SDK for the mediation framework and wraps the
 * first returned view in a MobadCustomNativeAd. load() posts to the TaskRunner, builds the ad with
 * the slot id and the accepted express size, and starts loading. The SDK listener then reports
 * load success or failure. Through the mCustomNativeAd field it also forwards click, show and
 * render events to the wrapper. Because all events go through that one field, a later load
 * replaces the wrapper that receives them.
 */
package com.quavolin.advertiselib.advert.Gromore.mobad;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.common.base.async.dispatch.TaskRunner;
import app.helper.Logger;

public class MobadNativeAd extends MediationCustomNativeLoader {
    private NativeTempletAd mNativeTempletAd;
    /**
     * Set only when a load succeeds; the null checks in the click, show and render callbacks drop
     * events that arrive before then.
     */
    private MobadCustomNativeAd mCustomNativeAd;


    /**
     * Accepted express sizes are truncated to whole dp, and the size becomes null if either side
     * is 0 or less, e.g. 360.7 x 240.5 gives 360 x 240, while 360.7 x 0 gives null.
     */
    private NativeAdSize getAdSize(AdSlot adSlot) {

        NativeAdSize adSize = new NativeAdSize
                .Builder()
                .setWidthInDp((int) adSlot.getExpressViewAcceptedWidth())
                .setHeightInDp((int) adSlot.getExpressViewAcceptedHeight())
                .build();
        Logger.log("AdUtils", "MobadNativeAd getAdSize() " + adSize);
        if (adSize.widthInDp <= 0 || adSize.heightInDp <= 0) {
            adSize = null;
        }
        return adSize;
    }

    public boolean isClientBidding() {
        // Bidding type 1 means client bidding, which decides whether the wrapper sets a bidding
        // price and reports bid results.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        Logger.log("AdUtils", "MobadNativeAd load serviceConfig " + serviceConfig.getADNNetworkSlotId());
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                mNativeTempletAd = new NativeTempletAd(context, serviceConfig.getADNNetworkSlotId(), getAdSize(adSlot), new INativeTempletAdListener() {
                    @Override
                    public void onAdSuccess(List<INativeTempletAdView> list) {
                        // A null or empty list fails the load with code 9999.
                        if (list == null || list.size() == 0) {
                            Logger.log("AdUtils", "MobadNativeAd onAdSuccess() 没有返回数据");
                            callLoadFail(9999, "没有返回数据");
                        } else {
                            Logger.log("AdUtils", "MobadNativeAd onAdSuccess() isClientBidding=" + isClientBidding());

                            // Only the first view is wrapped; any further views in the list are
                            // dropped.
                            INativeTempletAdView view = list.get(0);
                            List<MediationCustomNativeAd> ads = new ArrayList<>();
                            mCustomNativeAd = new MobadCustomNativeAd(view, context, isClientBidding());
                            ads.add(mCustomNativeAd);
                            callLoadSuccess(ads);
                        }

                    }

                    @Override
                    public void onAdFailed(NativeAdError nativeAdError) {
                        Logger.log("AdUtils", "MobadNativeAd onAdFailed() " + nativeAdError);
                        // The SDK error code and message are passed to callLoadFail unchanged.
                        callLoadFail(nativeAdError.code, nativeAdError.msg);
                    }


                    @Override
                    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {

                    }

                    @Override
                    public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                        Logger.log("AdUtils", "MobadNativeAd onAdClick() ");
                        if (mCustomNativeAd != null) {
                            mCustomNativeAd.callAdClick();
                        }
                    }

                    @Override
                    public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                        Logger.log("AdUtils", "MobadNativeAd onAdShow() ");
                        if (mCustomNativeAd != null) {
                            mCustomNativeAd.callAdShow();
                        }
                    }

                    @Override
                    public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
                        Logger.log("AdUtils", "MobadNativeAd onRenderSuccess() ");
                        if (mCustomNativeAd != null) {
                            mCustomNativeAd.callRenderSuccess(-1, -2);
                        }

                    }

                    @Override
                    public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                        if (mCustomNativeAd != null) {
                            // The SDK error is not forwarded: every render failure reports code
                            // 111 with "render fail".
                            mCustomNativeAd.callRenderFail(null, 111, "render fail");
                        }
                    }


                });
                // mNativeTempletAd is assigned before loading starts, so onDestroy can release it
                // once the posted task has run.
                mNativeTempletAd.loadAd();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before the posted load task has created the ad.
        if (mNativeTempletAd != null) {
            mNativeTempletAd.destroyAd();
        }
    }


    /**
     * 竞价结果
     *
     * @param win        是否竞胜
     * @param loseReason 竞价失败原因
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> expand) {
        super.receiveBidResult(win, winnerPrice, loseReason, expand);

    }

}
