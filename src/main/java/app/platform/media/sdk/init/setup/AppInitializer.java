package app.platform.media.sdk.init.setup;

import android.app.Application;

import com.quavolin.core.BloomBaseApplication;

/**
 * Runs the application's consent-gated setup: screen metrics, once.
 */
public class AppInitializer {
    public static void setup(Application application) {
        BloomBaseApplication app = (BloomBaseApplication) application;
        if (!app.hasInited()) {
            app.init();
        }
    }
}
