/*
 * Holds the CREATE TABLE statements of the download database as constants, with one nested class
 * per table giving its name and its SQL. The video and watch tables are each keyed by the pair of
 * collectionId and episode, and the album table by albumId.
 */
package app.lib.download.core.table;

/**
 * The download database's tables: albums, episodes and the watched marks of finished episodes.
 */
public class DownloadTables {

    public static class AlbumTable {
        public static final String TABLE = "download_album";
        /**
         * albumId is UNIQUE, so each album has at most one row. The counters and timestamps start
         * at 0 and isVideoNormal starts at 1. IF NOT EXISTS makes a repeated run leave an existing
         * table, and its columns, as they are.
         */
        public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "albumId TEXT UNIQUE, albumName TEXT, albumTitle TEXT, picUrl TEXT, albumCoverUrl TEXT, "
                + "videoType TEXT, albumVideoNum INTEGER DEFAULT 0, isVideoNormal INTEGER DEFAULT 1, "
                + "timestamp INTEGER DEFAULT 0, finishTimestamp INTEGER DEFAULT 0)";
    }

    public static class VideoTable {
        public static final String TABLE = "download_video";
        /**
         * UNIQUE (collectionId, episode) allows one row per episode of a collection. episode is a
         * TEXT column, and the code that uses this table writes and matches it as a string.
         */
        public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "collectionId TEXT, episode TEXT, episodeNum INTEGER, ord INTEGER, vid TEXT, videoId TEXT, "
                + "closureVid TEXT, episodeId TEXT, pid TEXT, cid TEXT, title TEXT, name TEXT, albumTitle TEXT, "
                + "coverUrl TEXT, imageUrl TEXT, duration TEXT, source TEXT, sourceIndex INTEGER, sourceType INTEGER, "
                + "sourceListStr TEXT, aliVid TEXT, downloadUrl TEXT, format TEXT, channel TEXT, programId TEXT, "
                + "mediaId TEXT, mediaIndex INTEGER, downloadKey TEXT, playLevelId TEXT, filePath TEXT, saveDir TEXT, "
                + "fileFullPath TEXT, state INTEGER DEFAULT 0, statusCode TEXT, percent REAL DEFAULT 0, "
                + "totalSize INTEGER DEFAULT 0, downloadedSize INTEGER DEFAULT 0, fileSize INTEGER DEFAULT 0, speed TEXT, "
                + "retryCount INTEGER DEFAULT 0, tsIndex INTEGER DEFAULT 0, isHd INTEGER DEFAULT 0, isWatch INTEGER DEFAULT 0, "
                + "timestamp INTEGER DEFAULT 0, finishTimestamp INTEGER DEFAULT 0, UNIQUE (collectionId, episode))";
    }

    public static class WatchTable {
        public static final String TABLE = "download_watch";
        /**
         * Holds one mark per (collectionId, episode) pair, with the time the mark was set.
         */
        public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "collectionId TEXT, episode TEXT, timestamp INTEGER DEFAULT 0, UNIQUE (collectionId, episode))";
    }
}
