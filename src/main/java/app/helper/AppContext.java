package app.helper;

import android.content.Context;

/**
 * The application context, looked up from the running ActivityThread on each call (a host that
 * starts a new application, as the test host does for each test, gets the new one).
 */
public class AppContext {
    private static Context sContext;

    /**
     * Returns null while no application has been created yet.
     */
    public static Context getContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                sContext = (Context) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sContext;
    }
}
