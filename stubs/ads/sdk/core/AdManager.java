// Stand-in for the BH ad SDK core (not served by any registry): downloads nothing, handles no click.
package ads.sdk.core;

import ads.sdk.core.model.ClickCallback;

public class AdManager {
    public static final String ACTION_DOWNLOAD = "ads.sdk.core.DOWNLOAD";

    public static boolean isDownloading(String url) {
        return false;
    }

    public static void handleClick(String clickUrl, int gdtFlag, ClickCallback callback) {
    }
}
