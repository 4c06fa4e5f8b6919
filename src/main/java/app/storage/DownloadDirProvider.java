package app.storage;

import android.content.Context;

import com.aliyun.downloader.DownloaderConfig;

import app.download.DownloadPathManager;

/**
 * The Aliyun downloads' manager: one per app, holding the downloader config and the save folder.
 */
public class DownloadDirProvider {
    private static DownloadDirProvider sInstance;
    private DownloaderConfig config;
    private String saveDir;

    private DownloadDirProvider(Context context) {
    }

    public static synchronized DownloadDirProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadDirProvider(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setConfig(DownloaderConfig config) {
        this.config = config;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public String getPath() {
        return saveDir != null ? saveDir : DownloadPathManager.getDownloadPath();
    }
}
