/*
 * Wraps a loaded KsFeedAd as a template (express) native ad for the mediation framework. The
 * constructor can report the ad's eCPM as the bidding price, and it bridges the SDK's click, show
 * and dislike events into the mediation callbacks. render() builds the view on the TaskRunner and
 * reports success or failure through the SDK render listener. It is also the only place
 * mExpressView is assigned, so getExpressView() returns null until it has run. When a client bid
 * is lost, receiveBidResult reports an exposure failure to the SDK with the winner's price.
 */
package com.quavolin.advertiselib.advert.Gromore.kuaishou;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Map;

import lib.common.base.async.dispatch.TaskRunner;
import app.helper.Logger;

public class KSNativeExpressAd extends MediationCustomNativeAd {
    private static final String TAG = "AdUtils";
    private final KsFeedAd mKsFeedAd;
    private final Context mContext;
    private View mExpressView;
    /**
     * Read by the dislike listener, which null-checks it before forwarding.
     */
    private IMediationDislikeCallback mDislikeCallback;
    /**
     * When true, the constructor, render() and receiveBidResult take their bidding-specific paths.
     */
    private boolean isClientBidding = false;


    /**
     * 构造函数
     */
    public KSNativeExpressAd(Context context, KsFeedAd mKsFeedAd, Boolean isClientBidding) {
        this.mKsFeedAd = mKsFeedAd;
        this.mContext = context;
        // isClientBidding must not be null: unboxing the Boolean into this boolean field throws a
        // NullPointerException.
        this.isClientBidding = isClientBidding;

        Logger.log(TAG, "KSNativeExpressAd isClientBidding=" + isClientBidding);
        if (isClientBidding) {
            double ecpm = mKsFeedAd.getECPM();
            // A negative eCPM from the SDK is clamped before it becomes the bidding price, e.g.
            // -1.0 is reported as 0.0.
            if (ecpm < 0.0) {
                ecpm = 0.0;
            }
            Logger.log(TAG, "KSNativeExpressAd ecpm=" + ecpm);
            setBiddingPrice(ecpm);
        }
        setExpressAd(true);
        // Registered once per instance: clicks go to callAdClick and shows to callAdShow, while
        // the two download-tips callbacks do nothing.
        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.log(TAG, "KSNativeExpressAd onAdClicked() ");
                callAdClick();
            }

            @Override
            public void onAdShow() {
                Logger.log(TAG, "KSNativeExpressAd onAdShow() ");
                callAdShow();
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }

            @Override
            public void onDislikeClicked() {
                if (mDislikeCallback != null) {
                    // The SDK gives no close reason, so a fixed index of -1 and a fixed message
                    // are passed on.
                    mDislikeCallback.onSelected(-1, "ks信息流模板dislike接口无关闭原因");
                }
            }


        });

    }

    @Override
    public View getExpressView() {
        Logger.log(TAG, "KSNativeExpressAd getExpressView()");
        // Null until render()'s task has run and getFeedView returned a view, so earlier callers
        // get null.
        return mExpressView;
    }


    /**
     * Builds the loss report sent by receiveBidResult: the winning price is truncated to int (12.9
     * becomes 12), and the adn type and name are fixed values.
     */
    public AdExposureFailedReason getKsFailedReason(double winnerPrice, int loseReason) {
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = (int) winnerPrice;
        //客户端adn类型
        reason.adnType = 2;
        //客户端广告源信息
        reason.adnName = "other";
        return reason;
    }



    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // mKsFeedAd is final and set only in the constructor, so this status depends only on
        // whether a null ad was passed in.
        if (mKsFeedAd != null) {
            Logger.log(TAG, "KSNativeExpressAd isReadyCondition() AD_IS_READY");
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            Logger.log(TAG, "KSNativeExpressAd isReadyCondition() AD_IS_NOT_READY");
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }


    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> expand) {
        super.receiveBidResult(win, winnerPrice, loseReason, expand);

        Logger.log(TAG, "KSNativeExpressAd receiveBidResult() win=" + win
                + " winnerPrice=" + winnerPrice
                + " loseReason=" + loseReason
                + " isClientBidding=" + isClientBidding);
        if (mKsFeedAd != null) {
            // Only a lost client-bidding ad reports to the SDK; wins and non-bidding ads send
            // nothing here.
            if (!win && isClientBidding) { //竞败
                mKsFeedAd.reportAdExposureFailed(2, getKsFailedReason(winnerPrice, loseReason));
            }
        }

    }

    @Override
    public void render() {
        Logger.log(TAG, "KSNativeExpressAd render() 回调");
        // Rendering happens on the TaskRunner, so render() returns before any result; completion
        // arrives only through callRenderSuccess or callRenderFail.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {

                if (mKsFeedAd != null) {
                    mExpressView = mKsFeedAd.getFeedView(mContext);
                    if (mExpressView != null) {

                        Logger.log(TAG, "KSNativeExpressAd render() isClientBidding=" + isClientBidding);
                        if (isClientBidding) {
                            // For client bidding, the SDK's own eCPM is set back as the bid price
                            // before rendering, with 0 as the second argument.
                            mKsFeedAd.setBidEcpm(mKsFeedAd.getECPM(), 0L);
                        }
                        mKsFeedAd.render(new KsFeedAd.AdRenderListener() {
                            @Override
                            public void onAdRenderFailed(int i, String s) {
                                Logger.log(TAG, "KSNativeExpressAd render() onAdRenderFailed s=" + s);
                                callRenderFail(null, i, s);
                            }

                            @Override
                            public void onAdRenderSuccess(View mExpressView) {
                                Logger.log(TAG, "KSNativeExpressAd render() onAdRenderSuccess");
                                // The view passed in here shadows the field and is not stored, so
                                // getExpressView keeps returning the view from getFeedView.
                                callRenderSuccess(-1, -2);
                            }
                        });

                    } else {
                        // A missing feed view and a missing ad both report code 111 with "render
                        // fail", so the caller cannot tell the two cases apart.
                        callRenderFail(null, 111, "render fail");
                    }
                } else {
                    callRenderFail(null, 111, "render fail");
                }
            }
        });

    }
}
