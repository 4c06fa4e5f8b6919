// Stand-in for the ADSuyi ad SDK (not served by any registry): splash ad listener.
package cn.admobiletop.adsuyi.ad.listener;

import cn.admobiletop.adsuyi.ad.data.ADSuyiAdInfo;
import cn.admobiletop.adsuyi.ad.error.ADSuyiError;

public interface ADSuyiSplashAdListener {
    void onAdFailed(ADSuyiError error);

    void onADTick(long millisUntilFinished);

    void onAdSkip(ADSuyiAdInfo adInfo);

    void onAdReceive(ADSuyiAdInfo adInfo);

    void onAdExpose(ADSuyiAdInfo adInfo);

    void onAdClick(ADSuyiAdInfo adInfo);

    void onAdClose(ADSuyiAdInfo adInfo);
}
