// Stand-in for the BH ad SDK core (not served by any registry): holds no ads and downloads nothing.
package ads.engine.core;

import ads.engine.core.model.AdData;

import java.util.HashMap;
import java.util.Map;

public class SdkState {
    public static final String downloadAction = "ads.engine.core.DOWNLOAD";

    public static final Map<Integer, AdData> adDataCache = new HashMap<Integer, AdData>();

    public static boolean isDownloading(String url) {
        return false;
    }
}
