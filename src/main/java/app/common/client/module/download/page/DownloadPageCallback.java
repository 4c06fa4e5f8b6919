package app.common.client.module.download.page;

/**
 * A page of the album download page: it shows its loaded episodes, and redraws them when their
 * download states change.
 */
public interface DownloadPageCallback {
    void loadPageData();

    void refreshAdapter();
}
