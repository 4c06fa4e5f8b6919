// Stand-in for the Bugly crash/upgrade SDK (not served by any registry): init records nothing and reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    private Bugly() {
    }

    public static void init(Context context, String appId, boolean isDebug, BuglyStrategy strategy) {
    }
}
