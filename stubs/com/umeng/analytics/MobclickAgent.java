// Stand-in for the Umeng analytics SDK (not served by any registry): records nothing, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
