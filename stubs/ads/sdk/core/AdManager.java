// Stand-in for the BH ad SDK core (not served by any registry): downloads nothing, handles no click.
// The ad screens read their ad from these maps by the intent's "adID"; the stand-in itself puts nothing in them.
package ads.sdk.core;

import ads.sdk.core.model.AdData;
import ads.sdk.core.model.ClickCallback;
import ads.sdk.core.model.VideoAdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdManager {
    public static final String ACTION_DOWNLOAD = "ads.sdk.core.DOWNLOAD";

    public static final Map<Integer, AdData> adDataCache = new HashMap<Integer, AdData>();
    public static final Map<Integer, VideoAdInfo> webAds = new HashMap<Integer, VideoAdInfo>();
    public static final Map<Integer, VideoAdInfo> fullVideoAds = new HashMap<Integer, VideoAdInfo>();
    public static final Map<Integer, VideoAdInfo> rewardVideoAds = new HashMap<Integer, VideoAdInfo>();

    public static boolean isDownloading(String url) {
        return false;
    }

    public static void handleClick(String clickUrl, int gdtFlag, ClickCallback callback) {
    }
}
