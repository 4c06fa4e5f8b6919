package com.android.baselibrary.base;

import android.app.Application;

/**
 * The library's Application base: keeps the running instance for code without a Context.
 */
public class BaseApplication extends Application {
    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    /**
     * Called by the splash page before anything else runs.
     */
    public void initAppconfig() {
    }
}
