package app.downloader.base.model;

import java.io.File;

import app.downloader.base.util.StorageConfig;

/**
 * One download of the video downloader: its url, the state code its owner gives it, where its
 * file goes (a folder named after it in the download path), and its progress. An HLS list
 * (m3u8 or ffconcat) counts its segments in curTs/totalTs.
 */
public class DownloadItem {
    protected String url;
    protected volatile int state;
    protected String saveDir;
    protected String filePath;
    protected volatile float progress;
    protected volatile long downloadSize;
    protected volatile long fileSize;
    protected volatile int curTs;
    protected volatile int totalTs;
    protected volatile float speed;
    protected volatile int errorCode;

    public DownloadItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** The name of the item's folder and file. */
    public String getName() {
        return Integer.toHexString(String.valueOf(url).hashCode());
    }

    public boolean isM3u8() {
        String path = url == null ? "" : url.replaceAll("[?#].*$", "").toLowerCase();
        return path.endsWith(".m3u8") || path.endsWith(".ffconcat");
    }

    public String getSaveDir() {
        if (saveDir == null) {
            saveDir = new File(StorageConfig.getInstance().getDownloadDir(), getName()).getAbsolutePath();
        }
        return saveDir;
    }

    /** The item's file: "name.mp4", or "name.ts" for the joined segments of a list. */
    public String getFilePath() {
        if (filePath == null) {
            filePath = new File(getSaveDir(), getName() + (isM3u8() ? ".ts" : ".mp4")).getAbsolutePath();
        }
        return filePath;
    }

    public String getTempPath() {
        return getFilePath();
    }

    /** Percent done, 0..100. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getCurTs() {
        return curTs;
    }

    public void setCurTs(int curTs) {
        this.curTs = curTs;
    }

    public int getTotalTs() {
        return totalTs;
    }

    public void setTotalTs(int totalTs) {
        this.totalTs = totalTs;
    }

    /** Bytes per second. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + url + ", state=" + state + ", progress=" + progress
                + ", " + downloadSize + "/" + fileSize + "}";
    }
}
