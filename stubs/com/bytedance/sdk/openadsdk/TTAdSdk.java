// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): init records nothing; start reports failure on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static void start(final Callback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.fail(-1, "ad SDK not available");
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
