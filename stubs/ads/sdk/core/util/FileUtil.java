// Stand-in for the BH ad SDK core (not served by any registry): a URL's local copy is a file in the app's cache
// directory named after the URL's hash; the stand-in fetches nothing into it.
package ads.sdk.core.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    public static String getCachePath(Context context, String url) {
        return new File(context.getCacheDir(), "ad_" + Integer.toHexString(String.valueOf(url).hashCode())).getPath();
    }
}
