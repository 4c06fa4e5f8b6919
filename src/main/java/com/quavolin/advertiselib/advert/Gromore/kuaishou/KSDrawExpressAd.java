/*
 * Adapts a loaded Kuaishou draw ad to GroMore's custom native ad. The constructor marks it as an
 * express ad and forwards Kuaishou's show and click callbacks to the mediation callbacks. render()
 * must run before getExpressView, which returns null until a view has been made.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsDrawAd;

/**
 * Wraps a Kuaishou draw ad as a GroMore express ad of the requested size; its view is made in
 * render(), and its clicks and shows go to the mediation callbacks.
 */
public class KSDrawExpressAd extends MediationCustomNativeAd {
    private final Context mContext;
    private final KsDrawAd mKsDrawAd;
    private final int mWidth;
    private final int mHeight;
    private View mExpressView;

    public KSDrawExpressAd(Context context, KsDrawAd ksDrawAd, int width, int height) {
        this.mContext = context;
        this.mKsDrawAd = ksDrawAd;
        this.mWidth = width;
        this.mHeight = height;
        setExpressAd(true);
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdShow();
            }
        });
    }

    @Override
    public View getExpressView() {
        return mExpressView;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Always reports ready, without checking the Kuaishou ad.
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void render() {
        mExpressView = mKsDrawAd.getDrawView(mContext);
        if (mExpressView != null) {
            // Reports the width and height given at construction, not the view's measured size.
            callRenderSuccess(mWidth, mHeight);
        } else {
            // When no view is made, render fails with code 111, and getExpressView keeps returning
            // null.
            callRenderFail(null, 111, "render fail");
        }
    }
}
