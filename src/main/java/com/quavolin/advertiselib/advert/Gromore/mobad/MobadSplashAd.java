/*
 * A custom splash loader for the mediation framework, backed by the SplashAd SDK. load() posts to
 * the TaskRunner and constructs the SplashAd with a 3-second fetch timeout and a fixed title and
 * description. The listener maps the SDK's show, failure, click and dismiss events onto the
 * framework's splash callbacks. Load success is reported only at the moment the ad is shown, and
 * isReadyCondition tells the framework that this network has no ready check.
 */
package com.quavolin.advertiselib.advert.Gromore.mobad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import lib.common.base.async.dispatch.TaskRunner;

/**
 * gromore 自定义开屏广告适配
 */
public class MobadSplashAd extends MediationCustomSplashLoader {
    private SplashAd mSplashAd;


    /**
     * Bidding type 2 is server bidding, and type 1 in isClientBidding is client bidding.
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                SplashAdParams splashAdParams = new SplashAdParams.Builder().
                        setFetchTimeout(3 * 1000L).
                        setTitle("示例应用").
                        setDesc("欢迎使用").
                        build();
                // context must be an Activity; any other Context makes this cast throw a
                // ClassCastException inside the posted task.
                mSplashAd = new SplashAd((Activity) context, serviceConfig.getADNNetworkSlotId(), new ISplashAdListener() {
                    @Override
                    public void onAdShow() {
                        // Load success and show are reported together, in that order, from the
                        // same show event.
                        callLoadSuccess();
                        callSplashAdShow();
                    }


                    // The string-only show and failure overloads are left empty, so only the
                    // no-argument show and the code-plus-message failure reach the framework.
                    @Override
                    public void onAdShow(String s) {

                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        callLoadFail(i, s);
                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdClick() {
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdDismissed() {
                        callSplashAdDismiss();
                    }

                }, splashAdParams);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before the posted task has built the splash ad.
        if (mSplashAd != null) {
            mSplashAd.destroyAd();
        }
    }

    @Override
    public void showAd(ViewGroup container) {


    }


}
