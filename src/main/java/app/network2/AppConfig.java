package app.network2;

/**
 * Build-time settings of the app. No real keys are kept here: the analytics key and secret are
 * empty until a build supplies them.
 */
public class AppConfig {

    /** Analytics app key; empty placeholder. */
    private static final String UMENG_APP_KEY = "";
    /** Analytics push secret; empty placeholder. */
    private static final String UMENG_SECRET = "";
    /** Distribution channel; empty means no channel code is sent. */
    private static final String CHANNEL = "";
    /** Skin level: 1 blue, 2 green. */
    private static final int LEVEL = 1;
    /** True selects the test servers. */
    private static final boolean ACTIVE = false;
    private static final boolean DEBUG = false;

    public static String getUmengAppKey() {
        return UMENG_APP_KEY;
    }

    public static String getUmengSecret() {
        return UMENG_SECRET;
    }

    public static String getChannel() {
        return CHANNEL;
    }

    public static int getLevel() {
        return LEVEL;
    }

    public static boolean isActive() {
        return ACTIVE;
    }

    public static boolean isDebug() {
        return DEBUG;
    }
}
