// Stand-in for the BH ad SDK core (not served by any registry): reports nothing.
package ads.engine.core.track;

import java.util.List;

public class TrackReporter {
    public static void report(List<String> urls) {
    }

    public static void reportDownloaded(List<String> urls) {
    }

    public static void reportInstallStart(List<String> urls) {
    }
}
