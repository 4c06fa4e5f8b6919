/*
 * Keeps one process-wide AppInfo in a static field and exposes it and its Context through static
 * getters. The AppInfo is an AppLogInstance, built once when the class is first loaded.
 */
package app.core;

import android.content.Context;

import app.telemetry.AppLogInstance;

public final class AppProvider {

    public static final AppInfo provider = createProvider();
    public static volatile boolean initialized = false;

    public static AppInfo getProvider() {
        return provider;
    }

    public static AppInfo createProvider() {
        return new AppLogInstance();
    }

    public static Context getContext() {
        return provider.getContext();
    }
}
