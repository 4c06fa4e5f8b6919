// Stand-in for the GroMore mediation SDK (not served by any registry): every load answers "no ad" on the main thread.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;

public class TTSplashAd {
    public TTSplashAd(Activity activity, String adUnitId) {
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo requestInfo, final TTSplashAdLoadCallback callback, int timeoutMillis) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdLoadFail(new AdError(-1, "no ad"));
            }
        });
    }

    public void showAd(ViewGroup container) {
    }
}
