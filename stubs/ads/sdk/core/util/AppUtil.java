// Stand-in for the BH ad SDK core (not served by any registry): sees no app installed, opens nothing.
package ads.sdk.core.util;

import android.content.Context;

public class AppUtil {
    public static boolean isInstalled(Context context, String packageName) {
        return false;
    }

    public static void launchApp(Context context, String packageName) {
    }

    public static boolean openDeepLink(Context context, String url) {
        return false;
    }
}
