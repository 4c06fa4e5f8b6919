package lib.common.base.log;

import android.util.Log;

/**
 * Debug log lines, under the tag "LogUtil" or one given.
 */
public class LogUtil {
    public static final String TAG = "LogUtil";

    public static void print(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void printWithTag(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
