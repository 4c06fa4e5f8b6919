package app.common.client.module.download.task;

import android.app.Activity;
import android.content.Context;

import app.common.client.module.shared.cache.DownloadCacheParams;
import lib.base.download.ui.common.callback.DownloadAddListener;
import lib.base.download.ui.view.dialog.DownloadAdder;

/**
 * Shows the download path dialog over the sending page and tells the params when it is done.
 * Without a page to show it on, nothing happens.
 */
public class DownloadCacheTask {
    private final Context context;
    private final DownloadCacheParams params;

    public DownloadCacheTask(Context context, DownloadCacheParams params) {
        this.context = context;
        this.params = params;
    }

    public void start() {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        new DownloadAdder((Activity) context, new DownloadAddListener() {
            @Override
            public void onAddFinished() {
                if (params != null) {
                    params.onPathSelected();
                }
            }
        }).show();
    }
}
