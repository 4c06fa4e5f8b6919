// Stand-in for the BH ad SDK core (not served by any registry): holds no ads; sensors off, no URLs.
package sdk.ads.core;

import sdk.ads.core.model.VideoAdInfo;

import java.util.HashMap;
import java.util.Map;

public class AdConfig {
    public static int sensorSwitch;
    public static float sensorX;
    public static float sensorY;
    public static float sensorZ;
    public static String appKey = "";
    public static String sensorUrl = "";
    public static String alarmUrl = "";

    public static final Map<Integer, VideoAdInfo> webAds = new HashMap<Integer, VideoAdInfo>();
    public static final Map<Integer, VideoAdInfo> fullVideoAds = new HashMap<Integer, VideoAdInfo>();
    public static final Map<Integer, VideoAdInfo> rewardVideoAds = new HashMap<Integer, VideoAdInfo>();
}
