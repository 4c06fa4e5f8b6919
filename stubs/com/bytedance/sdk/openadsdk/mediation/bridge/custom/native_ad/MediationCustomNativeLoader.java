// Stand-in for the CSJ mediation SDK (not served by any registry): base of a custom native ad loader; the stand-in mediation never drives it, and its reports go nowhere.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.List;
import java.util.Map;

public abstract class MediationCustomNativeLoader {
    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onDestroy() {
    }

    public int getBiddingType() {
        return 0;
    }

    public boolean isExpressRender() {
        return false;
    }

    public String getAdm() {
        return null;
    }

    public Object getExtraDataNoParse() {
        return null;
    }

    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
    }

    public final void callLoadFail(int code, String msg) {
    }
}
