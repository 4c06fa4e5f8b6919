package app.common.client.module.shared.cache;

import lib.base.client.component.dialog.callback.PathSelectCallback;

/**
 * Bus 109: choose the download path; the sender is told when the choice is made.
 */
public interface DownloadCacheParams extends PathSelectCallback {
}
