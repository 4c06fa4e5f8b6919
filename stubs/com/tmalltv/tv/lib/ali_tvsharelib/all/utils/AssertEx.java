// Stand-in for the TV share library's assertion helper (not served by any registry): logs a failed condition instead of throwing.
package com.tmalltv.tv.lib.ali_tvsharelib.all.utils;

import android.util.Log;

public class AssertEx {

    public static void logic(boolean condition) {
        if (!condition) {
            Log.e("AssertEx", "logic assertion failed", new Throwable());
        }
    }
}
