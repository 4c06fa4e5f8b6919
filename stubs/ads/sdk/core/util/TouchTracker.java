// Stand-in for the BH ad SDK core (not served by any registry): tracks no touch.
package ads.sdk.core.util;

import android.view.MotionEvent;

import ads.sdk.core.model.AdStats;
import ads.sdk.core.model.TrackingUrls;

public class TouchTracker {
    public static void track(MotionEvent event, AdStats stats, TrackingUrls urls) {
    }
}
