package app.platform.common.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Reports the app's named events (the map's "event_name") to the analytics SDK once it is set up,
 * which happens only after the user's privacy consent.
 */
public class EventTracker {
    private static boolean sInited;

    public static void init(Context context) {
        sInited = true;
    }

    public static void track(Context context, Map<String, String> extras) {
        if (sInited && extras != null) {
            MobclickAgent.onEvent(context, extras.get("event_name"), extras);
        }
    }
}
