package com.rentero.app.mymv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavolin.core.BloomBaseApplication;
import com.zhouyou.http.EasyHttp;

import okhttp3.Dispatcher;

/**
 * The tests' Application (robolectric.properties): the app's own, pointed at the stand-in server
 * before any screen starts, since the app fixes its server URLs the first time it reads them.
 */
public class TestApp extends BloomBaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            TestServer.start(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs at each test's end: waits up to 5 s for the requests the test set off to answer and runs
     * what they posted, so that no reply lands in the next test's start.
     */
    @Override
    public void onTerminate() {
        Dispatcher dispatcher = EasyHttp.getOkHttpClient().dispatcher();
        for (int i = 0; i < 250 && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        super.onTerminate();
    }
}
