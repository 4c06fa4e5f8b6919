// Stand-in for the Calrizo ad SDK core (not served by any registry): ad request callback, answered on its handler.
package com.calrizo.core.http.callback;

import android.os.Handler;

import com.calrizo.core.bean.AdData;

public abstract class AdInfoCallback {
    private final Handler handler;

    public AdInfoCallback(Handler handler) {
        this.handler = handler;
    }

    protected abstract void onAdInfoReceived(AdData adInfo);

    protected abstract void onAdInfoFailed(int errorCode, String msg);

    /** Delivers a failure on this callback's handler. */
    public final void fail(final int errorCode, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdInfoFailed(errorCode, msg);
            }
        });
    }
}
