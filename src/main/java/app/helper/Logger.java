package app.helper;

import android.util.Log;

/**
 * Logcat output for the app; the tag defaults to "Logger" when only a message is given.
 */
public class Logger {
    public static final String TAG = "Logger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    /**
     * The parts are joined without separators, e.g. ("x=", true) logs "x=true".
     */
    public static void debug(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        Log.d(String.valueOf(tag), sb.toString());
    }

    public static void d(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    /**
     * Logs "title: detail" under the tag.
     */
    public static void detail(String tag, String title, String detail) {
        Log.d(String.valueOf(tag), title + ": " + detail);
    }

    /**
     * Shows the message as a toast (Toast.LENGTH_SHORT or LENGTH_LONG) and logs it too.
     */
    public static void show(String msg, int duration) {
        Log.i(TAG, String.valueOf(msg));
        ToastUtils2.makeToast(msg, duration);
    }
}
