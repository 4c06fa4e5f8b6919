package app.downloader.base.listener;

import app.downloader.base.model.DownloadItem;

/**
 * What the video downloader tells about each of its items, on the main thread: the item's
 * initial state, waiting for a slot, preparing (its file is created), started, progress, paused,
 * failed, a new speed, and finished.
 */
public interface DownloadAdder {
    void onDownloadDefault(DownloadItem item);

    void onDownloadPending(DownloadItem item);

    void onDownloadPrepare(DownloadItem item);

    void onDownloadStart(DownloadItem item);

    void onDownloadProgress(DownloadItem item);

    void onDownloadPause(DownloadItem item);

    void onDownloadError(DownloadItem item);

    void onDownloadSpeed(DownloadItem item);

    void onDownloadSuccess(DownloadItem item);
}
