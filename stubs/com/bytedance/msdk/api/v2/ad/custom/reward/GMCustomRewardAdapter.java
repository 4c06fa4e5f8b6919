// Stand-in for the GroMore mediation SDK (not served by any registry): base of a custom reward adapter; the stand-in mediation never drives it, and its reports go nowhere.
package com.bytedance.msdk.api.v2.ad.custom.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.Map;

public abstract class GMCustomRewardAdapter {
    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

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

    public final void callRewardedAdShow() {
    }

    public final void callRewardClick() {
    }

    public final void callRewardVerify(RewardItem item) {
    }

    public final void callRewardedAdClosed() {
    }

    public final void callRewardVideoComplete() {
    }

    public final void callRewardVideoError() {
    }
}
