package lib.base.download.ui.common.callback;

/**
 * Told when the download path dialog is done.
 */
public interface DownloadAddListener {
    void onAddFinished();
}
