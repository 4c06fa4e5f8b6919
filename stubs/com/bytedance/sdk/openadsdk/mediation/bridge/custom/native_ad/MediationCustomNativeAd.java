// Stand-in for the CSJ mediation SDK (not served by any registry): base of a custom network's native ad; its reports go nowhere.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.Map;

/**
 * Setters and call methods here have empty bodies, so titles, prices and events go nowhere,
 * whereas the mediation SDK records and forwards them.
 */
public abstract class MediationCustomNativeAd {
    public View getExpressView() {
        return null;
    }

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void render() {
    }

    public boolean hasDislike() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public final void setBiddingPrice(double price) {
    }

    public final void setExpressAd(boolean express) {
    }

    public final void setAdImageMode(int mode) {
    }

    public final void setTitle(String title) {
    }

    public final void setDescription(String description) {
    }

    public final void setInteractionType(int type) {
    }

    public final void callAdClick() {
    }

    public final void callAdShow() {
    }

    public final void callRenderSuccess(float width, float height) {
    }

    public final void callRenderFail(View view, int code, String msg) {
    }

    public final void callVideoStart() {
    }

    public final void callVideoPause() {
    }

    public final void callVideoCompleted() {
    }

    public final void callVideoError(int code, String msg) {
    }
}
