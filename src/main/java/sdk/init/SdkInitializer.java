package sdk.init;

import android.app.Application;

import com.quavolin.advertiselib.advert.AdUitls;

/**
 * Sets up the ad SDKs that have no holder of their own: the device id library and ADSuyi. Callers
 * run it only after privacy consent; it runs once per process.
 */
public class SdkInitializer {
    private static boolean sInit;

    public static synchronized void init(Application application) {
        if (sInit) {
            return;
        }
        AdUitls.registerOAid(application);
        AdUitls.initAdMobileSD(application);
        sInit = true;
    }
}
