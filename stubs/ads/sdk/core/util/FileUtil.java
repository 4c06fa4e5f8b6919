// Stand-in for the BH ad SDK core (not served by any registry): no cached file exists.
package ads.sdk.core.util;

import android.content.Context;

public class FileUtil {
    public static String getCachePath(Context context, String url) {
        return "";
    }
}
