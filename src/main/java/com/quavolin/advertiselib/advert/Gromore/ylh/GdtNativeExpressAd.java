/*
 * Adapts a NativeExpressADView from the com.qq.e SDK to the mediation SDK's custom native ad
 * contract. The constructor sets the bid price when client bidding is on, and copies image mode,
 * title and description from the view's bound data. render() and onDestroy() post their work
 * through TaskRunner, and both of those tasks use the shared view field. onDestroy nulls that
 * field, so later render, readiness and bid-result calls check it for null. A media listener
 * forwards video events to the mediation callbacks.
 */
package com.quavolin.advertiselib.advert.Gromore.ylh;

import android.util.Log;
import android.view.View;

import com.quavolin.advertiselib.advert.Gromore.Const;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.pi.LADI;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import lib.common.base.async.dispatch.TaskRunner;
import app.helper.Logger;

/**
 * 模板渲染
 */
public class GdtNativeExpressAd extends MediationCustomNativeAd {

    private static final String TAG = "AdUtils";
    private NativeExpressADView mNativeExpressADView;
    private boolean isClientBidding;

    /**
     * Expects a view whose getBoundData() is non-null, because the code after the bidding block
     * calls it without the null check that getEcpm() applies.
     */
    public GdtNativeExpressAd(NativeExpressADView nativeExpressADView, AdSlot adSlot, boolean isClientBidding) {
        mNativeExpressADView = nativeExpressADView;
        this.isClientBidding = isClientBidding;
        if (isClientBidding) {
            // A negative eCPM is clamped before use, so a reported -1 is set as a bidding price of
            // 0.
            int ecpm = getEcpm();
            if (ecpm < 0) {
                ecpm = 0;
            }
            Log.i(TAG, "GdtNativeExpressAd ecpm=" + ecpm);
            setBiddingPrice(ecpm);
        }
        AdData adData = mNativeExpressADView.getBoundData();
        // Only pattern type 2 preloads video and attaches mediaListener, so video callbacks come
        // only from that type. Types 1 and 4, and any other unlisted type, get mode 3, and type 3
        // gets mode 4.
        if (adData.getAdPatternType() == 2) {
            mNativeExpressADView.preloadVideo();
            mNativeExpressADView.setMediaListener(mediaListener);
            setAdImageMode(5);
        } else if (adData.getAdPatternType() == 4 || adData.getAdPatternType() == 1) {
            setAdImageMode(3);
        } else if (adData.getAdPatternType() == 3) {
            setAdImageMode(4);
        } else {
            setAdImageMode(3);
        }
        setTitle(adData.getTitle());
        setDescription(adData.getDesc());
        setInteractionType(3);
    }

    /**
     * Falls back to 0 when onDestroy has already released the view or no data is bound, so callers
     * get a number instead of an exception.
     */
    private int getEcpm() {
        if (mNativeExpressADView == null) {
            return 0;
        }
        return mNativeExpressADView.getBoundData() != null ? mNativeExpressADView.getBoundData().getECPM() : 0;
    }

    @Override
    public View getExpressView() {
        return mNativeExpressADView;
    }

    /***
     * 返回广点通的失败原因
     * @param lossReasonGromore gromore的失败原因
     */
    public Map<String, Object> getGdtLossMap(double winPrice, int lossReasonGromore) {
        // Reason 1 passes through and every other value, including 2, becomes 2. For example,
        // winPrice 12.5 with reason 7 gives {winPrice=12.5, lossReason=2, adnId="2"}.
        Map<String, Object> map = new HashMap<>();
        map.put("winPrice", winPrice);
        if (lossReasonGromore == 1) {
            map.put("lossReason", 1);
        } else if (lossReasonGromore == 2) {
            map.put("lossReason", 2);
        } else {
            map.put("lossReason", 2);
        }
        map.put("adnId", "2");
        return map;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Reports not ready once the destroy task has nulled the field, as well as when the view
        // says it is invalid.
        if (mNativeExpressADView != null && mNativeExpressADView.isValid()) {
            Logger.d(TAG, "GdtNativeExpressAd isReadyCondition() AD_IS_READY");
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        Logger.d(TAG, "GdtNativeExpressAd isReadyCondition() AD_IS_NOT_READY");
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release happens later on the posted task, not inside this call. Nulling the field
        // afterwards is what makes pending render and bid-result work skip the destroyed view.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "onDestroy");
                if (mNativeExpressADView != null) {
                    mNativeExpressADView.destroy();
                    mNativeExpressADView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public boolean hasDislike() {
        return true;
    }

    @Override
    public void render() {
        Logger.d(TAG, "GdtNativeExpressAd render() 回调");
        // The null check runs inside the task because onDestroy may have released the view between
        // this call and the task running. In that case failure code 111 is reported instead of
        // rendering.
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (mNativeExpressADView == null) {
                    callRenderFail(null, 111, "render fail");
                    return;
                }
                final int ecpm = getEcpm();
                Logger.d(TAG, "GdtNativeExpressAd render() isClientBidding=" + isClientBidding + " ecpm=" + ecpm);
                // The win notification goes out just before render, using the view's own current
                // eCPM and a highest loss price of 0. For example, an eCPM of 300 sends
                // expectCostPrice 300.
                if (isClientBidding) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("expectCostPrice", ecpm);
                    map.put("highestLossPrice", 0);
                    mNativeExpressADView.sendWinNotification(map);
                }
                mNativeExpressADView.render();
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> map) {
        super.receiveBidResult(win, winnerPrice, loseReason, map);
        Logger.d(TAG, "GdtNativeExpressAd receiveBidResult() win=" + win + " winnerPrice=" + winnerPrice + " loseReason=" + loseReason + " isClientBidding=" + isClientBidding);
        // A loss notice is sent only on a lost bid, with client bidding on and the view not yet
        // released. A win sends nothing here, because render already sent it.
        if (mNativeExpressADView != null && !win && isClientBidding) {
            mNativeExpressADView.sendLossNotification(getGdtLossMap(winnerPrice, loseReason));
        }
    }


    /**
     * Of these callbacks, only start, pause, complete and error reach mediation callbacks; the
     * rest just log.
     */
    private final NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoInit");
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Log.i(TAG, "GdtNativeExpressAd onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoStart");
            callVideoStart();
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoPause");
            callVideoPause();
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoComplete");
            callVideoCompleted();
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "GdtNativeExpressAd onVideoError");
            // A null error still reports a failure, using Const.VIDEO_ERROR with a fixed message,
            // so mediation always hears about the error.
            if (adError != null) {
                callVideoError(adError.getErrorCode(), adError.getErrorMsg());
            } else {
                callVideoError(Const.VIDEO_ERROR, "video error");
            }
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "GdtNativeExpressAd onVideoCached");

        }
    };
}
