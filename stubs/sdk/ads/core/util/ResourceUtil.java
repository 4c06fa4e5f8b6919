// Stand-in for the BH ad SDK core (not served by any registry): looks resources up by name in the app's package.
package sdk.ads.core.util;

import android.content.Context;

public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
