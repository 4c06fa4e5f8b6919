// Stand-in for the BH ad SDK core (not served by any registry): no downloaded file exists.
package ads.engine.core.util;

import android.content.Context;

public class FileUtil {
    public static String getApkPath(Context context, String url) {
        return "";
    }
}
