package com.rentero.app.mymv;

import com.quavolin.core.BloomBaseApplication;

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
}
