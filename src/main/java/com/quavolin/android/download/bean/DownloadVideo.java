/*
 * Describes one episode to download and carries it between components. create fills it from an
 * album and a video bean, isLastSource and nextSource step through the video's alternative
 * sources, addDownloadedSize tracks progress, and toDBBean turns it into the record the player
 * reads. Identity is the collection id plus the episode number, shared by equals, hashCode and
 * getKey. The source list is held both as objects and as sourcesJson, which getSources decodes on
 * first use when only the JSON is set. Across a Parcel the whole object goes as one Gson string,
 * which leaves out the transient fields.
 */
package com.quavolin.android.download.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quavolin.android.download.service.FileDownloader;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DownloadDBListBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoSourceBean;

import java.util.ArrayList;
import java.util.Map;

import app.helper.CollectionUtils;

/**
 * One episode in the download list (a row of the video table). The service writes status, the
 * rows are read as state: both hold the same code, 0 waiting, 1 downloading, 3 paused, 4 done,
 * 5-8 errors. aliVid is the Aliyun vid for "alivc" episodes and the play url of the current
 * source otherwise. filePath is the download folder, localPath the finished file.
 */
public class DownloadVideo implements Parcelable {

    public String collectionId;
    public int episode;
    public int episodeNum;
    public int ord;
    public String vid;
    public String videoId;
    public String closureVid;
    public String episodeId;
    public String pid;
    public String cid;
    public String title;
    public String name;
    public String albumTitle;
    public String coverUrl;
    public String imageUrl;
    public String duration;
    public DownloadAlbum album;

    public String source;
    public int sourceIndex;
    public int sourceType;
    public String sourcesJson;
    public ArrayList<VideoSourceBean> sources;
    public String aliVid;
    public String downloadUrl;
    public Map<String, String> headers;
    public String format;
    public String channel;
    public String programId;
    public String mediaId;
    public int mediaIndex;
    public String downloadKey;
    public String playLevelId;

    public String filePath;
    public String saveDir;
    public String localPath;

    public int status;
    public int state;
    public String statusCode = "0";
    public float percent;
    public long totalSize;
    public long downloadedSize;
    public long fileSize;
    public String speed;
    public int retryCount;
    public int tsIndex;
    public int isHd;
    public int isWatch;
    public long timestamp;
    public long finishTimestamp;

    public transient FileDownloader downloader;
    public transient Object task;

    public static DownloadVideo create(AlbumInfo info, VideoBean video) {
        DownloadVideo v = new DownloadVideo();
        // The video's own collection id wins and the album's is the fallback; both are missing
        // when info is null and the video has none.
        v.collectionId = !TextUtils.isEmpty(video.collectionid) ? video.collectionid : (info != null ? info.collectionId : null);
        // The parsed episode number fills episode, episodeNum and ord alike, and so takes part in
        // the identity key.
        v.episode = v.episodeNum = v.ord = CollectionUtils.parseNumber(video.episode);
        v.vid = v.videoId = v.closureVid = video.closureVid;
        v.episodeId = video.episodeid;
        v.pid = video.closurePid;
        v.cid = video.cid;
        v.title = v.name = video.title;
        v.duration = video.duration;
        // The episode image falls back to the album cover.
        v.imageUrl = !TextUtils.isEmpty(video.getUrl()) ? video.getUrl() : (info != null ? info.getCoverUrl() : null);
        v.source = video.source;
        v.sources = video.sourceList;
        if (video.sourceList != null) {
            // The list is also kept as JSON, so getSources can rebuild it when only the JSON is at
            // hand.
            v.sourcesJson = new Gson().toJson(video.sourceList);
        }
        // Aliyun episodes keep their vid, and the others keep the play url of the chosen source.
        v.aliVid = video.isAlivc() ? video.closureVid : video.getPlayUrlBySource(video.source);
        v.album = DownloadAlbum.create(info);
        if (info != null) {
            v.albumTitle = info.title;
            v.channel = info.categoryEn;
            v.programId = info.closurePid;
        }
        // mediaId and mediaIndex mirror the two parts of the identity key.
        v.mediaId = v.collectionId;
        v.mediaIndex = v.episode;
        v.timestamp = System.currentTimeMillis();
        return v;
    }

    public boolean isAliyunVideo() {
        return VideoBean.ALiSource.equals(source);
    }

    /** The url still has to be resolved (an episode page), not a media file to fetch as is. */
    public boolean isFlowUrl() {
        // Empty addresses and Aliyun vids are never treated as pages to resolve.
        if (TextUtils.isEmpty(aliVid) || isAliyunVideo()) {
            return false;
        }
        // The query and fragment are cut and the case lowered before the extension check; for
        // example, a path ending in b.M3U8?t=1 becomes b.m3u8, which is a media file, so the
        // result is false.
        String path = aliVid.replaceAll("[?#].*$", "").toLowerCase();
        return !(path.endsWith(".mp4") || path.endsWith(".m3u8") || path.endsWith(".ffconcat") || path.endsWith(".ts"));
    }

    public ArrayList<VideoSourceBean> getSources() {
        // Decoded only once; when the JSON is empty the list stays null.
        if (sources == null && !TextUtils.isEmpty(sourcesJson)) {
            sources = new Gson().fromJson(sourcesJson, new TypeToken<ArrayList<VideoSourceBean>>() {
            }.getType());
        }
        return sources;
    }

    private int currentSourceIndex() {
        ArrayList<VideoSourceBean> list = getSources();
        // -1 means there is no list or the current source is not in it; null entries are skipped.
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && TextUtils.equals(source, list.get(i).source)) {
                return i;
            }
        }
        return -1;
    }

    /** True when no source follows the current one. */
    public boolean isLastSource() {
        ArrayList<VideoSourceBean> list = getSources();
        // No list counts as last. With 3 sources and the current one at index 1, 1 + 1 >= 3 is
        // false, so a next source exists; an unknown current source (-1) gives 0, so the first
        // source comes next.
        return list == null || currentSourceIndex() + 1 >= list.size();
    }

    /** Moves to the source after the current one: its id, and its url or the vid for "alivc". */
    public void nextSource() {
        if (isLastSource()) {
            return;
        }
        // sourceIndex is recomputed from source and not read from its old value.
        sourceIndex = currentSourceIndex() + 1;
        VideoSourceBean next = getSources().get(sourceIndex);
        source = next.source;
        // isAliyunVideo already sees the new source, so moving onto an "alivc" source stores the
        // vid and moving off it stores the next url.
        aliVid = isAliyunVideo() ? closureVid : next.playurl;
        // The title changes only when the next source names one.
        if (!TextUtils.isEmpty(next.title)) {
            title = next.title;
        }
    }

    /**
     * synchronized, so reports from several threads add up without lost updates.
     */
    public synchronized void addDownloadedSize(long size) {
        downloadedSize += size;
        // percent is left unchanged while totalSize is 0 or less; for example, 25 of 100 bytes
        // gives 25.0.
        if (totalSize > 0) {
            percent = downloadedSize * 100f / totalSize;
        }
    }

    public String getAlbumId() {
        return collectionId;
    }

    public String getKey() {
        // Example: collection c1 and episode 3 give c1_3; a null id gives null_3.
        return collectionId + "_" + episode;
    }

    /** The record the player reads: filePath is the finished file. */
    public DownloadDBListBean.DownloadDBBean toDBBean() {
        DownloadDBListBean.DownloadDBBean bean = new DownloadDBListBean.DownloadDBBean();
        bean.collectionId = collectionId;
        bean.closureVid = closureVid;
        bean.clousurePid = pid;
        bean.vid = vid;
        bean.aid = pid;
        // The album cover is preferred over the episode's coverUrl.
        bean.icon = album != null && album.getCoverUrl() != null ? album.getCoverUrl() : coverUrl;
        bean.episodeIcon = imageUrl;
        bean.cid = cid;
        bean.episodeid = episodeId;
        bean.episode = String.valueOf(episode);
        bean.episodetitle = title;
        bean.albumtitle = albumTitle;
        bean.ord = ord;
        bean.totalsize = totalSize;
        // Counts as finished when either state or status holds 4.
        bean.finish = state == 4 || status == 4 ? 1 : 0;
        bean.timestamp = timestamp;
        bean.length = downloadedSize;
        // The record gets the finished file, not the download folder; length is the downloaded
        // byte count.
        bean.filePath = localPath;
        bean.duration = duration;
        bean.isHd = isHd;
        bean.isWatch = isWatch;
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadVideo)) {
            return false;
        }
        DownloadVideo other = (DownloadVideo) o;
        // Compares the same two parts as getKey and ignores every other field, so one episode on
        // different sources is still equal.
        return TextUtils.equals(collectionId, other.collectionId) && episode == other.episode;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal episodes hash alike.
        return (collectionId == null ? 0 : collectionId.hashCode()) * 31 + episode;
    }

    @Override
    public String toString() {
        return "DownloadVideo{" + collectionId + "_" + episode + ", " + title + ", status=" + status
                + ", percent=" + percent + ", " + downloadedSize + "/" + totalSize + ", url=" + aliVid + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a NaN or infinite float field be written instead of being rejected by Gson.
     */
    private static final Gson PARCEL_GSON = new GsonBuilder().serializeSpecialFloatingPointValues().create();

    /** The fields travel as JSON; the downloader and task objects stay behind. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(PARCEL_GSON.toJson(this));
    }

    public static final Creator<DownloadVideo> CREATOR = new Creator<DownloadVideo>() {
        @Override
        public DownloadVideo createFromParcel(Parcel in) {
            // Must mirror writeToParcel exactly: one string is read per object and decoded by the
            // same Gson.
            return PARCEL_GSON.fromJson(in.readString(), DownloadVideo.class);
        }

        @Override
        public DownloadVideo[] newArray(int size) {
            return new DownloadVideo[size];
        }
    };
}
