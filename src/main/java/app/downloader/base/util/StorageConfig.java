package app.downloader.base.util;

import app.download.DownloadPathManager;

/**
 * Where the video downloader saves: the download path chosen now (phone or SD card), so a new
 * choice applies to the next download.
 */
public class StorageConfig {
    private static final StorageConfig INSTANCE = new StorageConfig();

    public static StorageConfig getInstance() {
        return INSTANCE;
    }

    public String getDownloadDir() {
        return DownloadPathManager.getDownloadPath();
    }
}
