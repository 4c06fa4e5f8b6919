// Stand-in for the BH ad SDK core (not served by any registry): installs nothing.
package ads.sdk.core.util;

import android.content.Context;

public class InstallUtil {
    public static void install(Context context, String filePath) {
    }
}
