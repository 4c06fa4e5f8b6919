/*
 * Connects two ad SDKs to the app's KCListener, KCInformationListener and KCRewardAdListener
 * callbacks: GroMore splash ads through TTSplashAd, and ADSuyi splash, native feed and reward
 * video ads; it also offers device ID lookups through DeviceID and reads keys from the
 * baseAdConfig asset as Java properties. Each ad method follows the same path: build the SDK ad
 * object, set its size or extra params, attach an anonymous listener that null-checks the caller's
 * listener and translates SDK events into it, then call loadAd. initAdMobileSD sets up ADSuyiSdk
 * with AdConfig.ADMOBILE_APP_ID for the ADSuyi ads. Each call builds its own ad object, so no ad
 * state is shared between calls.
 */
package com.quavolin.advertiselib.advert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.admobiletop.adsuyi.ADSuyiSdk;
import cn.admobiletop.adsuyi.ad.ADSuyiNativeAd;
import cn.admobiletop.adsuyi.ad.ADSuyiRewardVodAd;
import cn.admobiletop.adsuyi.ad.ADSuyiSplashAd;
import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.admobiletop.adsuyi.ad.data.ADSuyiRewardVodAdInfo;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiAdSize;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiExtraParams;
import cn.admobiletop.adsuyi.ad.entity.ADSuyiRewardExtra;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiNativeAdListener;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiRewardVodAdListener;
import cn.admobiletop.adsuyi.ad.listener.ADSuyiSplashAdListener;
import cn.admobiletop.adsuyi.config.ADSuyiInitConfig;
import cn.admobiletop.adsuyi.util.ADSuyiAdUtil;
import cn.admobiletop.adsuyi.util.ADSuyiViewUtil;

import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.KCAD.KCListener;
import com.quavolin.advertiselib.advert.KCAD.KCRewardAdListener;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.BloomBaseApplication;
import app.helper.Logger;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.github.gzuliyujiang.oaid.DeviceID;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class AdUitls {

    private static String s_oaid;

    /**
     * Returns DeviceID.getClientIdMD5(), exactly as getClientIdMD5 below does, so both methods
     * give the same value; the s_oaid field is not consulted.
     */
    public static String getOaid(){
        String oaid = DeviceID.getClientIdMD5();
        return oaid;
    }

    public static void registerOAid(Application application) {
        DeviceID.register(application);
    }

    public static String getClientIdMD5() {
        String clientIdMD5 = DeviceID.getClientIdMD5();
        return clientIdMD5;
    }



    /**
     * Opens and parses the baseAdConfig asset on every call, with no caching. Returns the property
     * for str, which is null when the file loads but lacks the key, or "" when the asset is
     * missing or unreadable, because value keeps its initial value when an exception is caught.
     */
    public static String getAdPropertyValue(String str) {
        String value = "";

        Properties prop = new Properties();
        // try-with-resources closes the asset stream whether loading succeeds or throws.
        try (InputStream in = BloomBaseApplication.getInstance().getBaseContext().getAssets().open("baseAdConfig")) {
            prop.load(in);
            value = prop.getProperty(str);
            System.out.println(str + " " + value);
        } catch (FileNotFoundException e) {
            Logger.debug("config.properties Not Found Exception", e);
        } catch (IOException e) {
            Logger.debug("config.properties IO Exception", e);
        }

        return value;
    }

    /**
     * Returns the looked-up value unless StringUtils.isBlank accepts it, in which case defautl is
     * returned; each call still reopens the asset through the one-argument overload.
     */
    public static String getAdPropertyValue(String key, String defautl) {
        String value = getAdPropertyValue(key);
        if (!StringUtils.isBlank(value)) {
            return value;
        }
        return defautl;
    }

    /**
     * Builds fresh option objects on every call: the outer TTVideoOption starts video unmuted,
     * while the nested GDTExtraOption autoplays muted, keeps the detail page enabled and unmuted,
     * disables user control and limits video length to between 0 and 60.
     */
    public static TTVideoOption getTTVideoOption() {
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                .setGDTAutoPlayMuted(true)
                .setGDTDetailPageMuted(false)
                .setGDTEnableDetailPage(true)
                .setGDTEnableUserControl(false)
                .setGDTMaxVideoDuration(60)
                .setGDTMinVideoDuration(0)
                .setFeedExpressType(2)
                .setAutoPlayPolicy(0)
                .setDownAPPConfirmPolicy(0)
                .setBrowserType(0)
                .build();

        TTVideoOption ttVideoOption = new TTVideoOption.Builder()
                .setMuted(false)                                      //设置广告初始是否是静音播放
                .setAdmobAppVolume(1)                                 //AM广告要设置视频播放音量就传1，GM广告不传
                .setGDTExtraOption(gdtExtraOption)      //广点通声明直出的设置，若聚合广告位同时配置了 AM、GM，配置广点通参数需要同时声明，不同平台的广告需要时需要在当前对象中声明，不然TM会使用默认配置。
                .build();
        return ttVideoOption;
    }


    /**
     * Loads and shows a GroMore splash ad in container. The splash object is created with adId,
     * but the Pangle network request info always uses ConfigInfoBean.getGMAppID() with
     * AdConfig.TT_SPLASH_ID. Every callback into listener is guarded by a null check, so listener
     * may be null.
     */
    public static void showGMSplashAD(Activity activity, final ViewGroup container,String adId,final KCListener listener) {
        final TTSplashAd mTTSplashAd = new TTSplashAd(activity, adId);

        // Display events map onto KCListener: click to onClick, show failure to onError with the
        // SDK code and message, and both skip and dismiss to onClose. onAdShow is empty because
        // onShow is sent from the load-success path instead.
        mTTSplashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                if(listener != null)
                    listener.onClick();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                if(listener != null)
                    listener.onError(adError.code+"",adError.message);
            }

            @Override
            public void onAdSkip() {
                if(listener != null)
                    listener.onClose();
            }

            @Override
            public void onAdDismiss() {
                if(listener != null)
                    listener.onClose();
            }

            @Override
            public void onAdShow() {

            }
        });
        // Requests a 1080 by 1920 image slot with a 3000 ms load timeout; nothing is shown until
        // onSplashAdLoadSuccess fires.
        mTTSplashAd.loadAd(new AdSlot.Builder().setImageAdSize(1080, 1920).setSplashButtonType(1).setDownloadType(1).build(), new PangleNetworkRequestInfo(ConfigInfoBean.getGMAppID(), AdConfig.TT_SPLASH_ID), new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // Load failure and timeout both report an empty code and the same fixed message,
                // so the AdError details are not passed on.
                if(listener != null)
                    listener.onError("","mTTAdNative is null");
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // The splash is attached only when a container exists and the activity is not
                // finishing; otherwise the caller gets onClose rather than onError and carries on
                // as if the ad had ended. Clearing the container first makes the splash its only
                // content.
                if (mTTSplashAd != null && container != null && !activity.isFinishing()) {
                    container.removeAllViews();
                    mTTSplashAd.showAd(container);
                    if(listener != null)
                        listener.onShow();
                }else{
                    if(listener != null)
                        listener.onClose();
                }
            }

            @Override
            public void onAdLoadTimeout() {
                if(listener != null)
                    listener.onError("","mTTAdNative is null");
            }
        }, 3000); // 加载超时，毫秒
    }



    /**
     * Initialises ADSuyiSdk with AdConfig.ADMOBILE_APP_ID as read at call time, debug logging off,
     * privacy consent set to true and OAID use allowed; a change to that field after this runs is
     * not seen by the SDK here.
     */
    public static void initAdMobileSD(Context context){
        ADSuyiSdk.getInstance().init(context, new ADSuyiInitConfig.Builder()
                .appId(AdConfig.ADMOBILE_APP_ID)
                .debug(false)
                .agreePrivacyStrategy(true)
                // 是否有权限获取设备的标识，如oaid
                .isCanUseOaid(true)
                // 过滤第三方媒介的问题反馈接口
                .filterThirdQuestion(false)
                .build());
    }

    /**
     * The ADSuyi splash is bound to adContainer at construction and loaded by posId; the caller
     * gets onShow from exposure, onClick from click, and onClose from both skip and close, while
     * receiving the ad only logs.
     */
    public static void showAdMobileSplashAD(final Activity activity, String posId, ViewGroup adContainer, final KCListener listener) {
        ADSuyiSplashAd mSplashAd = new ADSuyiSplashAd(activity, adContainer);
        mSplashAd.setImmersive(false);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;

        // The ad size is the full screen width by the screen height minus 103 dp; for example, if
        // dipToPx(103) gives 309 on a 1080 by 2340 screen, the size requested is 1080 by 2031.
        mSplashAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                // setAdSize：设置开屏广告view的大小，用于传入媒介广告，完成自适应
                .adSize(new ADSuyiAdSize(width, height - ToastUtils2.dipToPx(103)))
                .build());


        mSplashAd.setListener(new ADSuyiSplashAdListener() {
            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {

                // Both strings default to empty so that onError is still sent when the SDK passes
                // a null error.
                String code = "";
                String error = "";

                if (adSuyiError != null) {
                    Log.d("ADSuyi", "onAdFailed----->" + adSuyiError.toString());

                    code = adSuyiError.getCode()+"";
                    error = adSuyiError.getError();
                }

                if(listener != null) {
                    listener.onError(code,error);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {

            }

            @Override
            public void onAdSkip(ADSuyiAdInfo adInfo) {
                // 广告跳过回调，不一定准确，埋点数据仅供参考
                Log.d("ADSuyi", "\u5e7f\u544a\u8df3\u8fc7\u56de\u8c03\uff0c\u4e0d\u4e00\u5b9a\u51c6\u786e\uff0c\u57cb\u70b9\u6570\u636e\u4ec5\u4f9b\u53c2\u8003... ");

                if(listener != null){
                    listener.onClose();
                }
            }

            @Override
            public void onAdReceive(ADSuyiAdInfo adInfo) {
                Log.d("ADSuyi", "\u5e7f\u544a\u83b7\u53d6\u6210\u529f\u56de\u8c03... ");


            }

            @Override
            public void onAdExpose(ADSuyiAdInfo adInfo) {
                // 广告展示回调，有展示回调不一定是有效曝光，如网络等情况导致上报失败
                Log.d("ADSuyi", "\u5e7f\u544a\u5c55\u793a\u56de\u8c03\uff0c\u6709\u5c55\u793a\u56de\u8c03\u4e0d\u4e00\u5b9a\u662f\u6709\u6548\u66dd\u5149\uff0c\u5982\u7f51\u7edc\u7b49\u60c5\u51b5\u5bfc\u81f4\u4e0a\u62a5\u5931\u8d25");
                if (listener != null) {
                    listener.onShow();
                }

            }

            @Override
            public void onAdClick(ADSuyiAdInfo adInfo) {
                // 广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败

                Log.d("ADSuyi", "\u5e7f\u544a\u70b9\u51fb\u56de\u8c03\uff0c\u6709\u70b9\u51fb\u56de\u8c03\u4e0d\u4e00\u5b9a\u662f\u6709\u6548\u70b9\u51fb\uff0c\u5982\u7f51\u7edc\u7b49\u60c5\u51b5\u5bfc\u81f4\u4e0a\u62a5\u5931\u8d25");


                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(ADSuyiAdInfo adInfo) {
                // 广告关闭回调，需要在此进行页面跳转
                Log.d("ADSuyi", "\u5e7f\u544a\u5173\u95ed\u56de\u8c03\uff0c\u9700\u8981\u5728\u6b64\u8fdb\u884c\u9875\u9762\u8df3\u8f6c");

                if(listener != null)
                    listener.onClose();
            }
        });
        mSplashAd.loadAd(posId);
    }



    /**
     * Loads an ADSuyi native ad for posId and, when it is a template (express) ad, puts its view
     * into container and renders it. A null activity returns at once without calling listener.
     */
    public static void showAdMobileInfoAd(Activity activity, String posId, ViewGroup container, final KCInformationListener listener) {
        if (activity == null) {
            return;
        }



        int widthPixels = activity.getResources().getDisplayMetrics().widthPixels; // 获取可用宽度
        ADSuyiNativeAd mNativeAd = new ADSuyiNativeAd(activity);

        // The ad is as wide as the screen with height 0, and the media view is that width minus 24
        // dp; with 1080 px at density 3.0 that is 1080 - 72 = 1008 px.
        mNativeAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .adSize(new ADSuyiAdSize( widthPixels,0))
                // setNativeAdMediaViewSize：设置原生广告视频view的大小，用于传入媒介原生广告，完成自适应
                .nativeAdMediaViewSize(new ADSuyiAdSize((int) (widthPixels - 24 * activity.getResources().getDisplayMetrics().density)))
                .build());

        mNativeAd.setListener(new ADSuyiNativeAdListener() {
            @Override
            public void onRenderFailed(ADSuyiNativeAdInfo adInfo, ADSuyiError error) {
                Log.d("ADSuyi", "onRenderFailed: " + error.toString());

                if(listener != null) {
                    // onRenderFail receives null rather than the SDK error, which is only logged.
                    listener.onRenderFail(null);
                }
            }

            @Override
            public void onAdReceive(List<ADSuyiNativeAdInfo> adInfos) {
                Log.d("ADSuyi", "onAdReceive: " + adInfos.size());
                if (adInfos != null && adInfos.size() > 0) {
                    // Only the first ad in the list is used. A released ad or a null entry stops
                    // here with just a log, and a non-template ad is only logged, so in those
                    // cases listener gets no render callback.
                    ADSuyiNativeAdInfo nativeAdInfo = adInfos.get(0);

                    if (ADSuyiAdUtil.adInfoIsRelease(nativeAdInfo)) {
                        // 该广告已被释放，不再操作
                        Log.d("ADSuyi", "\u5e7f\u544a\u5df2\u88ab\u91ca\u653e");
                        return;
                    }
                    if (nativeAdInfo == null) {
                        Log.d("ADSuyi", "\u672a\u83b7\u53d6\u5230\u5e7f\u544a\uff0c\u8bf7\u5148\u8bf7\u6c42\u5e7f\u544a");
                        return;
                    }
                    // 仅处理信息流模版广告
                    if (nativeAdInfo.isNativeExpress()) {
                        ADSuyiNativeExpressAdInfo expressAdInfo = (ADSuyiNativeExpressAdInfo) nativeAdInfo;
                        View expressAdView = expressAdInfo.getNativeExpressAdView(container);
                        // The view is added to container before render is called, and
                        // onRenderSuess then hands that same view to the caller.
                        ADSuyiViewUtil.addAdViewToAdContainer(container, expressAdView);
                        expressAdInfo.render(container);
                        if(listener != null) {
                            listener.onRenderSuess(expressAdView);
                        }
                    } else {
                        Log.d("ADSuyi", "\u5f53\u524d\u8bf7\u6c42\u5230\u5e7f\u544a\u975e\u4fe1\u606f\u6d41\u6a21\u7248\u5e7f\u544a\uff0c\u8bf7\u4f7f\u7528\u4fe1\u606f\u6d41\u6a21\u7248\u5e7f\u544a\u4f4d");
                    }
                }

            }

            @Override
            public void onAdExpose(ADSuyiNativeAdInfo adInfo) {
                // 信息流广告曝光回调，有曝光回调不一定是有效曝光，如网络等情况导致上报失败
                Log.d("ADSuyi", "onAdExpose: " + adInfo.hashCode());

                // For template ads the view is fetched again from the ad info for the same
                // container and passed to onShow; other ads give onShow(null).
                if (adInfo.isNativeExpress()) {
                    View expressAdView = ((ADSuyiNativeExpressAdInfo)adInfo).getNativeExpressAdView(container);
                    if(listener != null) {
                        listener.onShow(expressAdView);
                    }

                }else{
                    if(listener != null) {
                        listener.onShow(null);
                    }
                }






            }

            // Clicks are only logged; listener gets no click callback from this method.
            @Override
            public void onAdClick(ADSuyiNativeAdInfo adInfo) {
                // 信息流广告点击回调，有点击回调不一定是有效点击，如网络等情况导致上报失败
                Log.d("ADSuyi", "onAdClick: " + adInfo.hashCode());
            }

            @Override
            public void onAdClose(ADSuyiNativeAdInfo adInfo) {
                // 信息流广告关闭回调
                Log.d("ADSuyi", "onAdClose: " + adInfo.hashCode());
                // The container is cleared before onClose(null) is sent, so the closed ad's view
                // is removed even when listener is null.
                if(container != null){
                    container.removeAllViews();
                }

                if(listener != null)
                    listener.onClose(null);
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // When the SDK passes a null error, nothing is reported to listener.
                if (adSuyiError != null) {
                    Log.d("ADSuyi", "onAdFailed: " + adSuyiError.toString());

                    if(listener != null) {
                        listener.onError(adSuyiError.getCode()+"",adSuyiError.getError());
                    }
                }


                //信息流广告加载失败
            }
        });
        mNativeAd.loadAd(posId, 1);
    }



    /**
     * Loads the reward video at AdConfig.ADMOBILE_REWARD_ID and shows it as soon as it is
     * received, so one call covers both load and display; activity is captured and used again for
     * showing inside onAdReceive.
     */
    public static void requestAdMobileRewardAd(Activity activity, final KCRewardAdListener listener) {
        ADSuyiRewardVodAd mRewardVodAd = new ADSuyiRewardVodAd(activity);

        // The reward extra carries a fixed string, a fixed reward name and an amount of 1, and the
        // video plays unmuted.
        ADSuyiRewardExtra mADSuyiRewardExtra = new ADSuyiRewardExtra("\u7528\u6237id");
// 设置激励视频奖励的名称
        mADSuyiRewardExtra.setRewardName("\u89c2\u5f71\u673a\u4f1a");
// 设置激励视频奖励的数量
        mADSuyiRewardExtra.setRewardAmount(1);

        mRewardVodAd.setLocalExtraParams(new ADSuyiExtraParams.Builder()
                .rewardExtra(mADSuyiRewardExtra)
                .setVideoWithMute(false)//非静音播放
                .build());

        // Events map to KCRewardAdListener: close to onRewardedAdClosed, reward to onRewardVerify,
        // and video completion and video error to their counterparts without details; expose,
        // click and cache events are ignored.
        mRewardVodAd.setListener(new ADSuyiRewardVodAdListener() {
            @Override
            public void onAdReceive(ADSuyiRewardVodAdInfo adInfo) {
                ADSuyiAdUtil.showRewardVodAdConvenient(activity, adInfo);
            }

            @Override
            public void onAdExpose(ADSuyiRewardVodAdInfo adInfo) {

            }

            @Override
            public void onAdClick(ADSuyiRewardVodAdInfo adInfo) {

            }

            @Override
            public void onAdClose(ADSuyiRewardVodAdInfo adInfo) {
                if (listener != null)
                    listener.onRewardedAdClosed();
            }

            @Override
            public void onAdFailed(ADSuyiError adSuyiError) {
                // Failures are reported with the fixed code "1001" and the error's toString text;
                // a null error sends nothing.
                if (adSuyiError != null) {
                    String error = adSuyiError.toString();
                    if (listener != null)
                        listener.onRewardedAdShowFail("1001", error);
                }
            }

            @Override
            public void onReward(ADSuyiRewardVodAdInfo adInfo) {

                if (listener != null)
                    listener.onRewardVerify();
            }

            @Override
            public void onVideoComplete(ADSuyiRewardVodAdInfo adInfo) {

                if (listener != null)
                    listener.onVideoComplete();
            }

            @Override
            public void onVideoError(ADSuyiRewardVodAdInfo adInfo, ADSuyiError adSuyiError) {

                if (listener != null)
                    listener.onVideoError();
            }

            @Override
            public void onVideoCache(ADSuyiRewardVodAdInfo adInfo) {

            }
        });
        mRewardVodAd.loadAd(AdConfig.ADMOBILE_REWARD_ID);
    }




    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void gotoMiniGame(Activity activity) {
    }
}
