/*
 * Every public write method goes through append, which queues the line in the shared pending list
 * and starts a flush once the batch is full; reportError flushes at once. flush copies and clears
 * the list under its lock, then writes under the class lock so that concurrent flushes do not
 * interleave in the file.
 */
package lib.base.core.debug.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.helper.AppContext;

/**
 * Appends timestamped lines to files/log/app_log.txt in the app's files dir. Lines are buffered
 * and written on flush(), or once 50 are pending. A file over 2 MB is started afresh.
 */
public class FileLogger {
    private static final String TAG = "FileLogger";
    private static final int MAX_PENDING = 50;
    /**
     * Checked only before a write, so the file can pass this size by one batch before it is
     * overwritten.
     */
    private static final long MAX_FILE_SIZE = 2 * 1024 * 1024;
    /**
     * Guarded by its own monitor; both append and flush lock it.
     */
    private static final List<String> pending = new ArrayList<>();

    public static void log(String msg) {
        append("I", null, msg);
    }

    public static void write(String msg) {
        append("I", null, msg);
    }

    public static void writeTagged(String tag, String msg) {
        append("I", tag, msg);
    }

    public static void logError(String msg) {
        append("E", null, msg);
    }

    public static void writeVideo(Object video) {
        append("I", null, "video " + video);
    }

    public static void writeForVideo(Object video, String msg) {
        append("I", null, msg + " video " + video);
    }

    /**
     * Records a failed download request with its error code and the two extra codes.
     */
    public static void reportError(String vid, String url, String errorCode, String code1, String code2) {
        append("E", "report", "vid=" + vid + " url=" + url + " errorCode=" + errorCode
                + " code1=" + code1 + " code2=" + code2);
        flush();
    }

    private static void append(String level, String tag, String msg) {
        // A new SimpleDateFormat for each line, since that class is not thread-safe; Locale.US
        // keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String line = time + " " + level + (tag == null ? "" : " [" + tag + "]") + " " + msg;
        boolean full;
        synchronized (pending) {
            pending.add(line);
            full = pending.size() >= MAX_PENDING;
        }
        // flush runs outside the lock, so other threads can keep appending while the file is
        // written.
        if (full) {
            flush();
        }
    }

    /**
     * Writes the pending lines to the file. Without a context or on a write error they are
     * dropped.
     */
    public static void flush() {
        List<String> lines;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copying and clearing under the lock hands this batch to exactly one flusher, so no
            // line is written twice.
            lines = new ArrayList<>(pending);
            pending.clear();
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        synchronized (FileLogger.class) {
            File dir = new File(context.getFilesDir(), "log");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            File file = new File(dir, "app_log.txt");
            // At or above MAX_FILE_SIZE the writer opens in overwrite mode, so this batch replaces
            // the old contents.
            boolean append = file.length() < MAX_FILE_SIZE;
            FileWriter writer = null;
            try {
                writer = new FileWriter(file, append);
                for (String line : lines) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                Log.w(TAG, "write failed", e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
