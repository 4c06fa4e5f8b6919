/*
 * Maps download rows to DownloadVideo and DownloadAlbum beans and back, and names the content URIs
 * under the provider's authority for the video, album and watch tables. Each table class pairs a
 * URI path with a table name from DownloadTables. fromCursor reads the cursor's current row by
 * column name through str and num, and toValues builds the ContentValues used for inserts and
 * updates. Columns missing from a cursor or NULL in it come out as null or 0, so a query with a
 * narrower projection still yields a bean.
 */
package app.main.module.download.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.android.download.bean.DownloadVideo;

import app.lib.download.core.table.DownloadTables;

/**
 * The download provider's URIs and the mapping between its rows and the beans.
 */
public class DownloadContract {
    public static final String AUTHORITY = "com.idianVideo.app.android.download";
    /**
     * Each table's CONTENT_URI is this base with the table's PATH appended.
     */
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);

    public static class VideoTable {
        public static final String PATH = "video";
        public static final String TABLE = DownloadTables.VideoTable.TABLE;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        /** The row the cursor is on, or null when it is on none. */
        public static DownloadVideo fromCursor(Cursor c) {
            // A null cursor, an empty one, or one not on a row gives null. The caller moves the
            // cursor, and this method reads only the row it is on.
            if (c == null || c.getCount() == 0 || c.isBeforeFirst() || c.isAfterLast()) {
                return null;
            }
            DownloadVideo v = new DownloadVideo();
            v.collectionId = str(c, "collectionId");
            // episode is stored as text by toValues and read back through num, then narrowed to
            // int.
            v.episode = (int) num(c, "episode");
            v.episodeNum = (int) num(c, "episodeNum");
            v.ord = (int) num(c, "ord");
            v.vid = str(c, "vid");
            v.videoId = str(c, "videoId");
            v.closureVid = str(c, "closureVid");
            v.episodeId = str(c, "episodeId");
            v.pid = str(c, "pid");
            v.cid = str(c, "cid");
            v.title = str(c, "title");
            v.name = str(c, "name");
            v.albumTitle = str(c, "albumTitle");
            v.coverUrl = str(c, "coverUrl");
            v.imageUrl = str(c, "imageUrl");
            v.duration = str(c, "duration");
            v.source = str(c, "source");
            v.sourceIndex = (int) num(c, "sourceIndex");
            v.sourceType = (int) num(c, "sourceType");
            v.sourcesJson = str(c, "sourceListStr");
            v.aliVid = str(c, "aliVid");
            v.downloadUrl = str(c, "downloadUrl");
            v.format = str(c, "format");
            v.channel = str(c, "channel");
            v.programId = str(c, "programId");
            v.mediaId = str(c, "mediaId");
            v.mediaIndex = (int) num(c, "mediaIndex");
            v.downloadKey = str(c, "downloadKey");
            v.playLevelId = str(c, "playLevelId");
            v.filePath = str(c, "filePath");
            v.saveDir = str(c, "saveDir");
            v.localPath = str(c, "fileFullPath");
            // status and state both take the state column, so a bean read here has them equal;
            // toValues writes status back to that column.
            v.status = v.state = (int) num(c, "state");
            v.statusCode = str(c, "statusCode");
            int i = c.getColumnIndex("percent");
            // percent is a REAL column, so it is read with getFloat; a missing column or NULL
            // gives 0.
            v.percent = i < 0 || c.isNull(i) ? 0 : c.getFloat(i);
            v.totalSize = num(c, "totalSize");
            v.downloadedSize = num(c, "downloadedSize");
            v.fileSize = num(c, "fileSize");
            v.speed = str(c, "speed");
            v.retryCount = (int) num(c, "retryCount");
            v.tsIndex = (int) num(c, "tsIndex");
            v.isHd = (int) num(c, "isHd");
            v.isWatch = (int) num(c, "isWatch");
            v.timestamp = num(c, "timestamp");
            v.finishTimestamp = num(c, "finishTimestamp");
            // The album is built from the video row's own columns, not read from the album table.
            // Its id is collectionId, both title fields take albumTitle, and both picture fields
            // take coverUrl.
            DownloadAlbum album = new DownloadAlbum();
            album.albumId = v.collectionId;
            album.albumName = album.albumTitle = v.albumTitle;
            album.picUrl = album.albumCoverUrl = v.coverUrl;
            v.album = album;
            return v;
        }

        /** The row of a video; the service's status is written as the row's state. */
        public static ContentValues toValues(DownloadVideo v) {
            ContentValues cv = new ContentValues();
            cv.put("collectionId", v.collectionId);
            // episode is written as its decimal text to match the TEXT column and the string keys
            // DownloadDatabase matches on; episode 7 is stored as "7".
            cv.put("episode", String.valueOf(v.episode));
            cv.put("episodeNum", v.episodeNum);
            cv.put("ord", v.ord);
            cv.put("vid", v.vid);
            cv.put("videoId", v.videoId);
            cv.put("closureVid", v.closureVid);
            cv.put("episodeId", v.episodeId);
            cv.put("pid", v.pid);
            cv.put("cid", v.cid);
            cv.put("title", v.title);
            cv.put("name", v.name);
            String albumTitle = v.albumTitle;
            String cover = v.coverUrl;
            // The video's own albumTitle and coverUrl win, and the album's getTitle and
            // getCoverUrl fill only the ones left null. Example: a null albumTitle with an album
            // whose getTitle returns X stores X.
            if (v.album != null) {
                albumTitle = albumTitle != null ? albumTitle : v.album.getTitle();
                cover = cover != null ? cover : v.album.getCoverUrl();
            }
            cv.put("albumTitle", albumTitle);
            cv.put("coverUrl", cover);
            cv.put("imageUrl", v.imageUrl);
            cv.put("duration", v.duration);
            cv.put("source", v.source);
            cv.put("sourceIndex", v.sourceIndex);
            cv.put("sourceType", v.sourceType);
            cv.put("sourceListStr", v.sourcesJson);
            cv.put("aliVid", v.aliVid);
            cv.put("downloadUrl", v.downloadUrl);
            cv.put("format", v.format);
            cv.put("channel", v.channel);
            cv.put("programId", v.programId);
            cv.put("mediaId", v.mediaId);
            cv.put("mediaIndex", v.mediaIndex);
            cv.put("downloadKey", v.downloadKey);
            cv.put("playLevelId", v.playLevelId);
            cv.put("filePath", v.filePath);
            cv.put("saveDir", v.saveDir);
            cv.put("fileFullPath", v.localPath);
            // The state column takes status, not state.
            cv.put("state", v.status);
            cv.put("statusCode", v.statusCode);
            cv.put("percent", v.percent);
            cv.put("totalSize", v.totalSize);
            cv.put("downloadedSize", v.downloadedSize);
            cv.put("fileSize", v.fileSize);
            cv.put("speed", v.speed);
            cv.put("retryCount", v.retryCount);
            cv.put("tsIndex", v.tsIndex);
            cv.put("isHd", v.isHd);
            cv.put("isWatch", v.isWatch);
            cv.put("timestamp", v.timestamp);
            cv.put("finishTimestamp", v.finishTimestamp);
            return cv;
        }
    }

    public static class AlbumTable {
        public static final String PATH = "album";
        public static final String TABLE = DownloadTables.AlbumTable.TABLE;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);

        public static DownloadAlbum fromCursor(Cursor c) {
            if (c == null || c.getCount() == 0 || c.isBeforeFirst() || c.isAfterLast()) {
                return null;
            }
            DownloadAlbum a = new DownloadAlbum();
            a.albumId = str(c, "albumId");
            a.albumName = str(c, "albumName");
            a.albumTitle = str(c, "albumTitle");
            a.picUrl = str(c, "picUrl");
            a.albumCoverUrl = str(c, "albumCoverUrl");
            a.videoType = str(c, "videoType");
            a.albumVideoNum = (int) num(c, "albumVideoNum");
            // The stored 0 or 1 becomes a boolean. A missing column or NULL reads as 0, so false,
            // unlike the table's default of 1.
            a.isVideoNormal = num(c, "isVideoNormal") != 0;
            a.timestamp = num(c, "timestamp");
            a.finishTimestamp = num(c, "finishTimestamp");
            return a;
        }

        /**
         * albumTitle and albumCoverUrl come from getTitle and getCoverUrl, while albumName and
         * picUrl are the raw fields.
         */
        public static ContentValues toValues(DownloadAlbum a) {
            ContentValues cv = new ContentValues();
            cv.put("albumId", a.albumId);
            cv.put("albumName", a.albumName);
            cv.put("albumTitle", a.getTitle());
            cv.put("picUrl", a.picUrl);
            cv.put("albumCoverUrl", a.getCoverUrl());
            cv.put("videoType", a.videoType);
            cv.put("albumVideoNum", a.albumVideoNum);
            cv.put("isVideoNormal", a.isVideoNormal ? 1 : 0);
            cv.put("timestamp", a.timestamp);
            cv.put("finishTimestamp", a.finishTimestamp);
            return cv;
        }
    }

    /** The watched marks of finished episodes. */
    public static class RecordTable {
        /**
         * Follows the same URI pattern over the watch table. It has no mapping methods, and
         * DownloadDatabase writes its rows as plain ContentValues.
         */
        public static final String PATH = "record";
        public static final String TABLE = DownloadTables.WatchTable.TABLE;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_URI, PATH);
    }

    static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        // A missing column (index below 0) or a NULL value gives null; anything else is read as a
        // string.
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    /**
     * Returns 0 for a missing column, a NULL value, or when getLong throws, so one bad field never
     * makes the whole read fail.
     */
    static long num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        if (i < 0 || c.isNull(i)) {
            return 0;
        }
        try {
            return c.getLong(i);
        } catch (Exception e) {
            return 0;
        }
    }
}
