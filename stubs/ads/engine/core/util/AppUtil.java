// Stand-in for the BH ad SDK core (not served by any registry): sees no app installed, launches nothing.
package ads.engine.core.util;

import android.content.Context;

public class AppUtil {
    public static boolean isInstalled(Context context, String packageName) {
        return false;
    }

    public static void launch(Context context, String packageName) {
    }
}
