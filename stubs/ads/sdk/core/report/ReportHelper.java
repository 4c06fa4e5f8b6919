// Stand-in for the BH ad SDK core (not served by any registry): reports nothing.
package ads.sdk.core.report;

import java.util.List;

public class ReportHelper {
    public static void report(List<String> urls) {
    }

    public static void reportDownloaded(List<String> urls) {
    }

    public static void reportInstall(List<String> urls) {
    }

    public static void reportDeepLink(List<String> urls) {
    }

    public static void reportAppOpen(List<String> urls) {
    }
}
