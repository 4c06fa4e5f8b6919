package com.rentero.app.mymv.update;

import android.app.Activity;

/**
 * The main screen's background update task; the update check comes with its own issue.
 */
public class MultipleDownload {
    private final Activity activity;
    private boolean running;

    public MultipleDownload(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
