// Stand-in for the GroMore mediation SDK (not served by any registry): base of a custom splash adapter; the stand-in mediation never drives it, and its reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.splash;

import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.Map;

public abstract class GMCustomSplashAdapter {
    public abstract void load(Context context, GMAdSlotSplash adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(ViewGroup container);

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }

    public int getBiddingType() {
        return 0;
    }

    public final void callLoadSuccess() {
    }

    public final void callLoadSuccess(double price) {
    }

    public final void callLoadFail(GMCustomAdError error) {
    }

    public final void callSplashAdShow() {
    }

    public final void callSplashAdSkip() {
    }

    public final void callSplashAdClicked() {
    }

    public final void callSplashAdDismiss() {
    }
}
