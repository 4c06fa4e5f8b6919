package app.helper;

import android.content.Context;

/**
 * The application context, looked up once from the running ActivityThread.
 */
public class AppContext {
    private static Context sContext;

    /**
     * Returns null while no application has been created yet.
     */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    sContext = (Context) app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sContext;
    }
}
