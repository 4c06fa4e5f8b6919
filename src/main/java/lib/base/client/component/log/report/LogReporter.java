package lib.base.client.component.log.report;

import android.content.Context;

import lib.base.core.debug.log.FileLogger;

/**
 * Hands the app's log to the feedback page: init names the user, upload writes out what the log
 * holds so the feedback sent with it is complete.
 */
public class LogReporter {
    private static String sUserId;

    public static void init(String userId) {
        sUserId = userId;
    }

    public static void upload(Context context, String title, String content, String contact, String extra) {
        FileLogger.writeTagged("LogReporter", "upload " + title + " user=" + sUserId);
        FileLogger.flush();
    }
}
