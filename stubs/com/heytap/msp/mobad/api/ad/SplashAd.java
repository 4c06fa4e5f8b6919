// Stand-in for the Heytap mobile ad SDK (not served by any registry): the load started on creation answers "no ad" on the main thread.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    public SplashAd(Activity activity, String posId, final ISplashAdListener listener, SplashAdParams params) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(-1, "no ad");
            }
        });
    }

    public void destroyAd() {
    }
}
