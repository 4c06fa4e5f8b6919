/*
 * Thin wrappers over android.util.Log. Every method passes the tag through String.valueOf, so a
 * null tag logs as "null" instead of failing.
 */
package app.video.download.core.log;

import android.util.Log;

/**
 * Logcat output of the download code; the method variants prefix the message with "[method] ".
 */
public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * Same as logMethod: debug level with the "[method] " prefix.
     */
    public static void log(String tag, String method, String msg) {
        logMethod(tag, method, msg);
    }

    public static void print(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logMethod(String tag, String method, String msg) {
        Log.d(String.valueOf(tag), "[" + method + "] " + msg);
    }

    /**
     * Info level; logMethodDetail below logs at verbose and logError at error, each with the same
     * prefix.
     */
    public static void logWithMethod(String tag, String method, String msg) {
        Log.i(String.valueOf(tag), "[" + method + "] " + msg);
    }

    public static void logMethodDetail(String tag, String method, String detail) {
        Log.v(String.valueOf(tag), "[" + method + "] " + detail);
    }

    public static void logError(String tag, String method, String msg) {
        Log.e(String.valueOf(tag), "[" + method + "] " + msg);
    }
}
