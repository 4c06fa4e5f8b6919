/*
 * Adapts a Calrizo splash ad to GroMore's custom splash adapter. load creates the SplashAd on a
 * ThreadUtils worker and maps its events to the callSplash notifications, ignoring countdown
 * ticks. The received SplashAdInfo drives readiness, the win and loss notices, and showAd, which
 * places the ad view in the host container and renders it. onDestroy releases and clears both
 * Calrizo objects, after which readiness reports not ready.
 */
package com.quavolin.advertiselib.advert.Gromore.calrizo;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.splash.GMCustomSplashAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.calrizo.ad.SplashAd;
import com.calrizo.ad.bean.SplashAdInfo;
import com.calrizo.ad.error.CalrizoError;
import com.calrizo.ad.listener.SplashAdListener;

import java.util.Map;

import app.network.dispatch.ThreadUtils;

/**
 * Bridges a Calrizo SplashAd into GMCustomSplashAdapter by forwarding listener callbacks to the
 * GroMore splash call methods. onAdReceive sets splashAdInfo and onDestroy clears it.
 */
public class TMCustomerSplashAdapter extends GMCustomSplashAdapter {

    /**
     * Held for release in onDestroy; assigned on the ThreadUtils worker, not the calling thread.
     */
    public SplashAd splashAd;
    /**
     * Null until onAdReceive and again after onDestroy; isReadyStatus, showAd and receiveBidResult
     * all guard on it.
     */
    public SplashAdInfo splashAdInfo;

    // 是否是客户端竞价广告（竞价类型 1）
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, GMAdSlotSplash gmAdSlotSplash, GMCustomServiceConfig serviceConfig) {


        // The request is started from a worker task, so load returns before any result and success
        // or failure arrives only via the listener.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {

                splashAd = new SplashAd(context);
                splashAd.setListener(new SplashAdListener() {

                    @Override
                    public void onAdReceive(SplashAdInfo adInfo) {
                        // Assigned before callLoadSuccess so GroMore's follow-up readiness check
                        // and show see the loaded ad.
                        splashAdInfo = adInfo;
                        //上传客户端竞价信息
                        if (isClientBidding() && adInfo != null) {
                            // Under client bidding the Calrizo bid price goes with the success; a
                            // null info or other bidding type reports plain success.
                            callLoadSuccess(adInfo.getBidPrice());
                        } else {
                            callLoadSuccess();
                        }

                    }

                    @Override
                    public void onAdFailed(CalrizoError calrizoError) {
                        // Calrizo's code and message are copied unchanged into GroMore's error.
                        callLoadFail(new GMCustomAdError(calrizoError.getCode(), calrizoError.getError()));
                    }

                    @Override
                    public void onAdExpose(SplashAdInfo adInfo) {
                        callSplashAdShow();
                    }

                    // Countdown ticks are not forwarded; GroMore hears only show, skip, click and
                    // dismiss.
                    @Override
                    public void onAdTick(long tickMolis) {


                    }

                    @Override
                    public void onAdSkip(SplashAdInfo adInfo) {
                        callSplashAdSkip();
                    }

                    @Override
                    public void onAdClick(SplashAdInfo adInfo) {
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdClose(SplashAdInfo adInfo) {
                        callSplashAdDismiss();
                    }
                });
                // Without a config there is no slot id, so no request is sent and no callback will
                // follow.
                if (serviceConfig != null) {
                    splashAd.loadAd(serviceConfig.getADNNetworkSlotId());
                }
            }
        });

    }

    //是否缓存
    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        Log.i("CalrizoLog", "isReadyStatus");
        // 广告未过期返回AD_IS_READY，已过期返回AD_IS_EXPIRED，否则返回AD_IS_NOT_READY
        if (splashAdInfo != null && !splashAdInfo.isOvertime()) {
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else if (splashAdInfo != null && splashAdInfo.isOvertime()) {
            // Only an existing but overtime info is expired; a null info yields AD_IS_NOT_READY.
            return GMAdConstant.AdIsReadyStatus.AD_IS_EXPIRED;
        }
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    //销毁广告
    @Override
    public void onDestroy() {
        // Clearing splashAdInfo makes later showAd and receiveBidResult calls no-ops.
        super.onDestroy();
        if (splashAd != null) {
            splashAd.release();
            splashAd = null;
        }
        if (splashAdInfo != null) {
            splashAdInfo.release();
            splashAdInfo = null;
        }
    }

    // 广告播放
    @Override
    public void showAd(ViewGroup viewGroup) {
        Log.i("CalrizoLog", "showAd");
        // A null container or missing info skips the show without any callback to GroMore.
        if (splashAdInfo != null && viewGroup != null) {
            //客户端竞价需要上报
            if (isClientBidding()) {
                // Sends the ad's own bid price as the win notice unless the info already reports
                // one sent.
                if (!splashAdInfo.isReportBidWin()) {
                    splashAdInfo.sendWinNotice(splashAdInfo.getBidPrice());
                }
            }
            // 把广告view添加到viewGroup之后再调用render
            viewGroup.addView(splashAdInfo.getSplashAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Rendering after the view is attached to the container, with full width and height,
            // is what actually shows the splash.
            splashAdInfo.render();
        }
    }

    //竞价结果
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        Log.i("CalrizoLog", "receiveBidResult " + "  win = " + isWin + "  winnerPrice = " + winnerPrice + "  loseReason = " + loseReason + "  " + Thread.currentThread().toString());

        //竞价广告
        if (isWin) {
            // A win sends GroMore's price cast to int, so 8.7 becomes 8, and only when no win was
            // reported yet.
            if (splashAdInfo != null && !splashAdInfo.isReportBidWin()) {
                splashAdInfo.sendWinNotice((int) winnerPrice);
            }
        } else {
            if (splashAdInfo != null) {
                // loseReason 1 is forwarded as 1; any other reason is sent as 10001.
                if (loseReason == 1) {
                    splashAdInfo.sendLossNotice((int) winnerPrice, 1);
                } else {
                    splashAdInfo.sendLossNotice((int) winnerPrice, 10001);
                }
            }
        }
    }


}
