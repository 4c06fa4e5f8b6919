// Stand-in for the BH ad SDK core (not served by any registry): logs nothing.
package ads.engine.core.util;

public class LogUtil {
    public static void debug(String tag, String msg) {
    }

    public static void error(Throwable t) {
    }
}
