// Stand-in for the BH ad SDK core (not served by any registry): the alarm's settings; sensors off, no URLs.
package sdk.ads.core;

public class AdConfig {
    public static int sensorSwitch;
    public static float sensorX;
    public static float sensorY;
    public static float sensorZ;
    public static String appKey = "";
    public static String sensorUrl = "";
    public static String alarmUrl = "";
}
