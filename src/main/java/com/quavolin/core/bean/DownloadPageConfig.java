package com.quavolin.core.bean;

/**
 * How the album download page shows the episode list it loaded last: as a grid of numbers
 * (style 1) or as a list of titles (style 2), and how many episodes there are.
 */
public class DownloadPageConfig {
    private static DownloadPageConfig current = new DownloadPageConfig();

    public int videoListStyle = 1;
    public int totalNum;

    public static DownloadPageConfig getInstance() {
        return current;
    }

    /** Takes the style and count of a loaded list; isNew starts from a fresh config. */
    public static DownloadPageConfig initDownloadPageConfig(VideoListBean list, boolean isNew) {
        DownloadPageConfig config = isNew ? new DownloadPageConfig() : current;
        if (list != null) {
            config.videoListStyle = list.videoListStyle;
            config.totalNum = list.size();
        }
        current = config;
        return config;
    }
}
