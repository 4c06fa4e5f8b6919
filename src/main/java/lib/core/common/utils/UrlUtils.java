package lib.core.common.utils;

import lib.client.common.utils.DownloadAdder;

/**
 * Opens a feed item's jump_type 4 link the way DownloadAdder does: download an http(s) file, or
 * hand any other link to the app that handles it.
 */
public class UrlUtils {

    public static void openUrl(String url) {
        DownloadAdder.addDownload(url);
    }
}
