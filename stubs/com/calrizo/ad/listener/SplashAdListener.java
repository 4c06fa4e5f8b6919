// Stand-in for the Calrizo ad SDK (not served by any registry): splash ad listener.
package com.calrizo.ad.listener;

import com.calrizo.ad.bean.SplashAdInfo;

public interface SplashAdListener extends BaseAdListener {
    void onAdReceive(SplashAdInfo info);

    void onAdExpose(SplashAdInfo info);

    void onAdTick(long millisUntilFinished);

    void onAdSkip(SplashAdInfo info);

    void onAdClick(SplashAdInfo info);

    void onAdClose(SplashAdInfo info);
}
