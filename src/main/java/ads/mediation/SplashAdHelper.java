/*
 * Shows full-screen splash ads from two SDKs, Beizi and CSJ, inside a container the caller
 * supplies, and turns each SDK's callbacks into calls on a KCListener (onShow, onClick, onClose,
 * onError). The Beizi path shows the ad as soon as it loads. The CSJ path waits for render success
 * before adding the view. The static splashAd field is shared and is overwritten by every Beizi
 * load. Native feed loading is handed off unchanged to TTAdManagerHolder.
 */
package ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import com.beizi.fusion.AdListener;
import com.beizi.fusion.BeiZis;
import com.beizi.fusion.SplashAd;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import ads.mediation.nativead.NativeAdListener;
import app.helper.Logger;
import app.helper.ToastUtils2;
import sdk.init.SdkInitializer;

/**
 * 开屏广告
 */
public class SplashAdHelper {
    /**
     * Holds only the most recent Beizi splash. Each loadSplash call replaces it; the callbacks
     * use their own ad rather than this field.
     */
    public static SplashAd splashAd;
    /**
     * Registers the Beizi app id from AdConfig with the Beizi SDK.
     */
    public static void init(Context context){
        //倍孜
        BeiZis.init(context,AdConfig.beiziAppId);
    }

    public static void initSdk(Application application){
        try {
            // Any Exception thrown during SDK setup is printed and not rethrown, so callers never
            // see the failure.
            SdkInitializer.init(application);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /*倍孜开屏*/
    public static void loadSplash(Activity activity, final ViewGroup splashContainer, final KCListener listener){
        // These sizes are in pixels and are converted to dp when the ad is requested.
        int width=ToastUtils2.getScreenWidth();
        int height=ToastUtils2.getScreenHeight();
        // The listener is built inside the constructor call, so it cannot refer to a local that
        // the same call assigns. This one-slot array is filled after construction and gives each
        // listener the ad from its own call.
        final SplashAd[] ownAd = new SplashAd[1];
        splashAd = ownAd[0] = new SplashAd(activity, null, AdConfig.splashPosId, new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("BeiZisDemo", "onAdLoaded");
                // Shows the ad created by this loadSplash call, even if loadSplash ran again
                // before this load finished.
                if (ownAd[0] != null) {
                    ownAd[0].show(splashContainer);
                }
            }
            @Override
            public void onAdTick(long l) {

            }

            @Override
            public void onAdClosed() {
                Log.i("BeiZisDemo", "onAdClosed");
                if(listener!=null){
                    listener.onClose();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("BeiZisDemo", "onAdFailedToLoad:" + i);

                if(listener!=null){
                    // The Beizi error code is only logged, so the listener always gets an empty
                    // code and message from this source.
                    listener.onError("","");
                }

            }

            @Override
            public void onAdShown() {
                Log.i("BeiZisDemo", "onAdShown");
                if(listener!=null){
                    listener.onShow();
                }

            }

            @Override
            public void onAdClicked() {
                // Clicks are only logged here; this source never calls listener.onClick.
                Log.i("BeiZisDemo", "onAdClick");
            }
        }, 4000);

        // The requested height is the screen height in dp minus 103. For example, if px2dp(height)
        // is 640, the request is 537 dp tall.
        splashAd.loadAd(ToastUtils2.px2dp(width), ToastUtils2.px2dp(height)-103);
    }


    /*穿山甲开屏*/
    public static void loadCsjSplash(Activity activity, final ViewGroup splashContainer, String posId, final KCListener listener) {
        DisplayMetrics dm = new DisplayMetrics();
        int width=ToastUtils2.getScreenWidth();
        int height=ToastUtils2.getScreenHeight();
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setImageAcceptedSize(width, height)
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        // 3000 is the load timeout in milliseconds handed to the SDK.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Load success does nothing; the ad is shown only after onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                if(listener!=null){
                    // The numeric CSJ error code is sent to the listener as a string, together
                    // with the SDK message.
                    listener.onError(csjAdError.getCode()+"",csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                if(listener!=null){
                    // A render failure is reported in the same way as a load failure.
                    listener.onError(csjAdError.getCode()+"",csjAdError.getMsg());
                }
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                //在 onSplashRenderSuccess 回调中调用开屏的showSplashView方法
               if (csjSplashAd == null) {
                    return;
                }
                // The ad is shown only if there is a container and the activity is not finishing.
                // Otherwise the listener gets onClose, so the caller can move on as if the splash
                // had ended.
                if (splashContainer != null && !activity.isFinishing()) {
                    // Clears whatever is already in the container so the splash view is its only
                    // child.
                    splashContainer.removeAllViews();
                    csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                            if(listener!=null){
                                listener.onClick();
                            }
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                            if(listener!=null){
                                listener.onClose();
                            }
                        }

                        @Override
                        public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                            // When mediation data is present, logs which network won, its slot and
                            // its eCPM. Nothing is sent to the listener.
                            MediationBaseManager mediationManager = csjSplashAd.getMediationManager();
                            if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                                MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                                String ecpm = showEcpm.getEcpm();
                                Logger.log("TTMediation","adn:"+showEcpm.getSdkName()+" slotId:"+showEcpm.getSlotId()+" ecpm:"+ecpm);
                            }
                        }
                    });
                    csjSplashAd.showSplashView(splashContainer);
                    if(listener!=null){
                        // onShow fires right after showSplashView is called, without waiting for
                        // the SDK's own onSplashAdShow callback.
                        listener.onShow();
                    }
                } else {

                    if(listener!=null){
                        listener.onClose();
                    }
                }

            }

        },3000);

    }


    /*穿山甲自渲染信息流*/
    public static  void loadNative(Activity activity, String id, ViewGroup container, NativeAdListener listener) {
        // Passes the activity, container, id and listener straight to
        // TTAdManagerHolder.loadFeedAd2; results come back through the given NativeAdListener.
        TTAdManagerHolder.loadFeedAd2(activity, container, 0, id, 1, listener);
    }


}
