package app.video.common.report;

import lib.base.core.debug.log.FileLogger;

/**
 * Reports a failure of an album's video (its channel, the step that failed and the error code) to
 * the error log.
 */
public class ErrorReporter {

    public static void report(String albumId, String channel, String step, String code) {
        FileLogger.reportError(albumId, channel, code, step, "00");
    }
}
