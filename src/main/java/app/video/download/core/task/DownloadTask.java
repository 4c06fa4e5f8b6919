/*
 * One episode's download for the video downloader. The item registers itself with
 * VideoDownloadManager in its constructor, names its files "collectionId_episode", and exposes the
 * downloader's state, progress and size under the app's own names. getVideo merges that live
 * progress into the episode's DownloadVideo, reusing the service's in-memory copy or the stored
 * one before building a fresh record.
 */
package app.video.download.core.task;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.service.DownloadService;
import com.quavolin.core.bean.VideoSourceBean;
import com.jeffmony.downloader.VideoDownloadManager;

import java.util.ArrayList;

import app.downloader.base.model.DownloadItem;
import app.downloader.base.util.SizeFormatter;
import app.main.module.download.db.DownloadDatabase;
import app.video.download.core.manager.DownloadFiles;

/**
 * A video downloader item for one episode ("collectionId_episode" names its folder). The
 * downloader knows it by its url from the start. getVideo gives the episode's DownloadVideo with
 * this item's state and progress in it, ready to be stored.
 */
public class DownloadTask extends DownloadItem {
    private final String albumTitle;
    private final String title;
    private String collectionId;
    private int episode;
    private String videoId;
    private int retryCount;
    private String source;
    private ArrayList<VideoSourceBean> videoSources;
    private String picPath;

    public DownloadTask(String url, String albumTitle, String title, String collectionId) {
        super(url);
        this.albumTitle = albumTitle;
        this.title = title;
        this.collectionId = collectionId;
        // The item is handed to the manager during construction, before the setters for episode,
        // videoId and the rest have run.
        VideoDownloadManager.getInstance().putTask(this);
    }

    @Override
    public String getName() {
        return DownloadFiles.getFileName(collectionId, episode + "");
    }

    public boolean isHls() {
        return isM3u8();
    }

    public boolean isMp4() {
        // Query and fragment are cut before the extension check, so "a/B.MP4?t=1" counts as mp4
        // and "a/b.mp4.html" does not.
        return url != null && url.replaceAll("[?#].*$", "").toLowerCase().endsWith(".mp4");
    }

    public int getStatus() {
        return getState();
    }

    public float getPercent() {
        return getProgress();
    }

    public long getDownloadedSize() {
        return getDownloadSize();
    }

    /**
     * The episode's video, as the service holds it (else as stored), with this item's state,
     * url, file and progress written in.
     */
    public DownloadVideo getVideo() {
        String key = collectionId + "_" + episode;
        DownloadService service = DownloadService._service;
        DownloadVideo video = service != null ? service.getVideoMaps().get(key) : null;
        if (video == null && service != null) {
            video = DownloadDatabase.getInstance(service).findVideo(collectionId, episode + "");
        }
        if (video == null) {
            video = new DownloadVideo();
            video.collectionId = collectionId;
            video.episode = episode;
            video.videoId = videoId;
            video.title = video.name = title;
            video.albumTitle = albumTitle;
        }
        // State, url, path, downloaded size, percent, ts index and speed are always overwritten.
        // totalSize is overwritten only when the downloader knows a positive file size, so a known
        // size survives an unknown one.
        video.status = video.state = getState();
        video.downloadUrl = url;
        video.localPath = getFilePath();
        if (getFileSize() > 0) {
            video.totalSize = getFileSize();
        }
        video.downloadedSize = getDownloadSize();
        video.percent = getProgress();
        video.tsIndex = getCurTs();
        // Speed is cast to whole bytes per second and then formatted; for example, 2048.7 is
        // formatted as 2048 followed by "/s".
        video.speed = SizeFormatter.formatSize((long) getSpeed()) + "/s";
        return video;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
        // Changing the collection id changes getName, so the held saveDir and filePath are cleared
        // along with it.
        saveDir = null;
        filePath = null;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
        // As in setCollectionId, a new episode changes getName, so the paths are cleared.
        saveDir = null;
        filePath = null;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setVideoSources(ArrayList<VideoSourceBean> videoSources) {
        this.videoSources = videoSources;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
