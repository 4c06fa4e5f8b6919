// Stand-in for the Kuaishou ad SDK (not served by any registry): init records nothing, start reports failure on the main thread, loads answer "no ad".
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    private static volatile KsInitCallback startCallback;

    public static String getSDKVersion() {
        return "";
    }

    public static void init(Context context, SdkConfig config) {
        startCallback = config == null ? null : config.startCallback;
    }

    public static void start() {
        final KsInitCallback callback = startCallback;
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(-1, "ad SDK not available");
            }
        });
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
