// Stand-in for the BH ad SDK core (not served by any registry): reports nothing.
package sdk.ads.core.net;

import java.util.List;

public class AdTracker {
    public static void reportUrls(List<String> urls) {
    }
}
