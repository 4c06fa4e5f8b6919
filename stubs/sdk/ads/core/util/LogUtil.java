// Stand-in for the BH ad SDK core (not served by any registry): logs nothing.
package sdk.ads.core.util;

public class LogUtil {
    public static void logError(Throwable t) {
    }
}
