package app.downloader.base.util;

import android.util.Log;

/**
 * Logcat output of the video downloader.
 */
public class DownloadLog {

    public static void log(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }
}
