/*
 * Holds one album record for the download list. create copies the id, title, cover and category
 * from an AlbumInfo into paired fields (albumName and albumTitle, picUrl and albumCoverUrl) and
 * stamps the creation time. The getters read albumTitle and albumCoverUrl first and fall back to
 * the other field of each pair.
 */
package com.quavolin.android.download.bean;

import com.quavolin.core.bean.AlbumInfo;

import java.io.Serializable;

/**
 * One album of the download list (a row of the album table): albumVideoNum counts its finished
 * episodes, finishTimestamp is when the last of them finished.
 */
public class DownloadAlbum implements Serializable {
    private static final long serialVersionUID = 1L;

    public String albumId;
    public String albumName;
    public String albumTitle;
    public String picUrl;
    public String albumCoverUrl;
    public String videoType;
    public int albumVideoNum;
    public boolean isVideoNormal = true;
    public long timestamp;
    public long finishTimestamp;

    public static DownloadAlbum create(AlbumInfo info) {
        DownloadAlbum album = new DownloadAlbum();
        // A null info gives an album with only its timestamp set.
        if (info != null) {
            album.albumId = info.collectionId;
            album.albumName = album.albumTitle = info.title;
            album.picUrl = album.albumCoverUrl = info.getCoverUrl();
            album.videoType = info.categoryEn;
        }
        album.timestamp = System.currentTimeMillis();
        return album;
    }

    public String getTitle() {
        // Falls back to albumName only when albumTitle is null.
        return albumTitle != null ? albumTitle : albumName;
    }

    public String getCoverUrl() {
        return albumCoverUrl != null ? albumCoverUrl : picUrl;
    }

    @Override
    public String toString() {
        return "DownloadAlbum{" + albumId + ", " + getTitle() + ", videos=" + albumVideoNum + "}";
    }
}
