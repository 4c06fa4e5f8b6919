/*
 * Adapts one INativeTempletAdView as a template native ad for the mediation framework. It reads
 * the view's eCPM as the bidding price, returns the view from getExpressView, and forwards bidding
 * wins and losses to the view. render() only starts the view's own render. The matching success
 * and failure callbacks arrive through the listener that MobadNativeAd registers when loading.
 */
package com.quavolin.advertiselib.advert.Gromore.mobad;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;

import java.util.Map;

import lib.common.base.async.dispatch.TaskRunner;
import app.helper.Logger;

public class MobadCustomNativeAd extends MediationCustomNativeAd {
    /**
     * May be null, and every method checks for it, falling back to a no-op, 0 or null.
     */
    private INativeTempletAdView templetAdView;
    private boolean isClientBidding = false;

    public MobadCustomNativeAd(INativeTempletAdView adView, Context context, boolean isClientBidding) {
        this.templetAdView = adView;
        this.isClientBidding = isClientBidding;
        if (isClientBidding) {
            // getECPM already clamps negatives, so the price set here is never below 0.
            setBiddingPrice(getECPM());
        }

    }


    /**
     * Returns 0 when there is no view and clamps a negative SDK value to 0, e.g. -5 becomes 0 and
     * 30 stays 30.
     */
    public int getECPM() {
        if (templetAdView == null) {
            return 0;
        }
        final int ecpm = templetAdView.getECPM();
        Logger.log("AdUtils", "MobadCustomNativeAd getECPM() ecpm=" + ecpm);
        return Math.max(ecpm, 0);
    }

    @Override
    public View getExpressView() {
        if (templetAdView == null) {
            return null;
        } else {
            return templetAdView.getAdView();
        }
    }


    /// <b> 是否有dislike信息</b>
    /// true: 表示支持,false:表示不支持
    @Override
    public boolean hasDislike() {
        return super.hasDislike();
    }
    /**
     * 通知竞价失败，winECPM 小于 0 时按 0 上报。
     */
    public void notifyRankLoss(int winPRId, String winADApiKey, int winECPM) {
        if (templetAdView == null) {
            return;
        }
        if (winECPM < 0) {
            winECPM = 0;
        }
        templetAdView.notifyRankLoss(winPRId, winADApiKey, winECPM);
    }


    /**
     * 通知竞价胜利。
     */
    public void notifyRankWin(int comECPM) {
        if (templetAdView == null) {
            return;
        }
        templetAdView.notifyRankWin(comECPM);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (templetAdView != null) {
            templetAdView.destroy();
        }
    }

    /**
     * 竞价结果
     *
     * @param win        是否竞胜
     * @param loseReason 竞价失败原因
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> expand) {
        super.receiveBidResult(win, winnerPrice, loseReason, expand);
        Logger.log("AdUtils", "MobadCustomNativeAd receiveBidResult() win=" + win
                + " winnerPrice=" + winnerPrice
                + " loseReason=" + loseReason
                + " isClientBidding=" + isClientBidding);
        if (templetAdView != null) {
            if (!win && isClientBidding) { //竞败
                // 将聚合平台的失败原因转换为 ADN 的失败原因码
                int reason;
                // Loss reasons 1 and 2 pass through unchanged; any other value, including 0, is
                // sent as 4.
                switch (loseReason) {
                    case 1:
                        reason = 1;
                        break;
                    case 2:
                        reason = 2;
                        break;
                    default:
                        reason = 4;
                        break;
                }
                // The winner price is truncated to int, and the winning bidder is always named
                // "other".
                templetAdView.notifyRankLoss(reason, "other", (int) winnerPrice);
            }
        }

    }

    /**
     * 重要回调，收到该回调后再调用 {@link #callRenderSuccess(float, float)}
     */
    @Override
    public void render() {
        Logger.log("AdUtils", "MobadCustomNativeAd render() 回调");
        // Runs on the TaskRunner, so render() returns at once; a null view is the only failure
        // reported from here.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (templetAdView != null) {
                    Logger.log("AdUtils", "MobadCustomNativeAd render() isClientBidding=" + isClientBidding);
                    if (isClientBidding) {
                        // For client bidding, a win at price 0 is reported before the bid eCPM is
                        // set from getECPM and rendering starts.
                        templetAdView.notifyRankWin(0);
                    }
                    templetAdView.setBidECPM(getECPM());
                    templetAdView.render();
                } else {
                    callRenderFail(null, 111, "render fail");
                }
            }
        });

    }
}
