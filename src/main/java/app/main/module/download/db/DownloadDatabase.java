/*
 * Keeps video and album rows consistent by going through the ContentResolver with the contract's
 * URIs, from one shared instance. Each write that can change an album's videos or their states
 * (insertVideo, updateVideo, deleteVideo) ends in refreshAlbum. refreshAlbum recounts the finished
 * videos (state 4) and removes the album row once no video row is left. Video and watch rows are
 * addressed by the KEY selection over collectionId and episode, both passed as strings. Reads turn
 * failures into empty lists or null rather than throwing.
 */
package app.main.module.download.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.android.download.bean.DownloadVideo;

import java.util.ArrayList;

/**
 * Reads and writes the download rows through the provider (so lists watching its URIs follow).
 * A video row is keyed by collectionId and episode; its album row by albumId = collectionId,
 * whose albumVideoNum counts the album's finished videos.
 */
public class DownloadDatabase {
    /**
     * Used with key() for both video and watch rows, since both tables have these two columns.
     */
    private static final String KEY = "collectionId = ? and episode = ?";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DownloadDatabase instance;
    private final ContentResolver resolver;

    private DownloadDatabase(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized DownloadDatabase getInstance(Context context) {
        if (instance == null) {
            // The application context is kept where there is one, so the singleton does not hold
            // on to an activity.
            instance = new DownloadDatabase(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static String[] key(String collectionId, String episode) {
        // Selection arguments are strings. String.valueOf turns a null id into the text "null"
        // rather than passing a null argument.
        return new String[]{String.valueOf(collectionId), String.valueOf(episode)};
    }

    private ArrayList<DownloadVideo> queryVideos(String where, String[] args, String order) {
        ArrayList<DownloadVideo> list = new ArrayList<>();
        Cursor c = null;
        try {
            // A null projection asks for every column, and fromCursor reads all of them by name.
            c = resolver.query(DownloadContract.VideoTable.CONTENT_URI, null, where, args, order);
            while (c != null && c.moveToNext()) {
                list.add(DownloadContract.VideoTable.fromCursor(c));
            }
        } catch (Exception e) {
            // A failed query is only logged; the rows read so far, possibly none, are returned.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    /** Adds the video (replacing an earlier row of the same episode) and its album row. */
    public void insertVideo(DownloadVideo video) {
        // A caller's own timestamp is kept, and only 0 gets the current time. This is the value
        // that orders getAllVideos and getDownloadVideos.
        if (video.timestamp == 0) {
            video.timestamp = System.currentTimeMillis();
        }
        resolver.insert(DownloadContract.VideoTable.CONTENT_URI, DownloadContract.VideoTable.toValues(video));
        // The album row is created only when the collection has none, so an existing row keeps its
        // title and cover.
        DownloadAlbum album = getAlbum(video.collectionId);
        if (album == null) {
            // When the video carries an album object, that same object is used, so the lines below
            // set its albumId and may fill its title and cover in place.
            album = video.album != null ? video.album : new DownloadAlbum();
            album.albumId = video.collectionId;
            // Title and cover are taken from the video only when the album has none.
            if (album.getTitle() == null) {
                album.albumName = album.albumTitle = video.albumTitle;
            }
            if (album.getCoverUrl() == null) {
                album.picUrl = album.albumCoverUrl = video.coverUrl;
            }
            album.timestamp = System.currentTimeMillis();
            resolver.insert(DownloadContract.AlbumTable.CONTENT_URI, DownloadContract.AlbumTable.toValues(album));
        }
        // Runs for new and existing albums alike, so albumVideoNum counts the new row if it is
        // already finished.
        refreshAlbum(video.collectionId);
    }

    /** Writes the video's row, if it still has one; a video that reaches state 4 counts for its album. */
    public int updateVideo(DownloadVideo video) {
        if (video == null) {
            return 0;
        }
        // The finish time is set once, on the first update that sees status 4 with no time yet;
        // later updates keep it.
        if (video.status == 4 && video.finishTimestamp == 0) {
            video.finishTimestamp = System.currentTimeMillis();
        }
        // state is kept equal to status on the bean, matching the row that is written.
        video.state = video.status;
        int count = resolver.update(DownloadContract.VideoTable.CONTENT_URI, DownloadContract.VideoTable.toValues(video),
                KEY, key(video.collectionId, String.valueOf(video.episode)));
        // When no row matches, nothing is inserted and the album is left alone.
        if (count > 0) {
            refreshAlbum(video.collectionId);
        }
        return count;
    }

    public DownloadVideo findVideo(String collectionId, String episode) {
        ArrayList<DownloadVideo> list = queryVideos(KEY, key(collectionId, episode), null);
        // The pair is unique in the table, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public ArrayList<DownloadVideo> getAllVideos() {
        return queryVideos(null, null, "timestamp ASC");
    }

    public ArrayList<DownloadVideo> getAllDownloading() {
        // Returns only rows in state 1, oldest first.
        return queryVideos("state = ?", new String[]{"1"}, "timestamp ASC");
    }

    /** The unfinished videos, newest first. */
    public ArrayList<DownloadVideo> getDownloadVideos() {
        return queryVideos("state != ?", new String[]{"4"}, "timestamp DESC");
    }

    /** The finished videos of a collection, in episode order. */
    public ArrayList<DownloadVideo> getVideosByCollection(String collectionId) {
        return queryVideos("collectionId = ? and state = ?", new String[]{String.valueOf(collectionId), "4"}, "ord ASC");
    }

    /** Every video of an album, finished or not. */
    public ArrayList<DownloadVideo> getVideosByAlbum(String albumId) {
        return queryVideos("collectionId = ?", new String[]{String.valueOf(albumId)}, "ord ASC");
    }

    public DownloadAlbum getAlbum(String albumId) {
        Cursor c = null;
        try {
            c = resolver.query(DownloadContract.AlbumTable.CONTENT_URI, null, "albumId = ?", new String[]{String.valueOf(albumId)}, null);
            if (c != null && c.moveToFirst()) {
                return DownloadContract.AlbumTable.fromCursor(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** Recounts the album's finished videos; an album left without videos loses its row. */
    public void refreshAlbum(String albumId) {
        ArrayList<DownloadVideo> all = getVideosByAlbum(albumId);
        // Example: deleting an album's last video leaves an empty list here, and the album row
        // goes too.
        if (all.isEmpty()) {
            deleteAlbum(albumId);
            return;
        }
        int finished = 0;
        long last = 0;
        for (DownloadVideo v : all) {
            // Example: three videos, two of them in state 4 and finished at 100 and 250, give
            // albumVideoNum 2 and finishTimestamp 250.
            if (v.state == 4) {
                finished++;
                last = Math.max(last, v.finishTimestamp);
            }
        }
        DownloadAlbum album = getAlbum(albumId);
        // Nothing is written when the album row is gone or both values already match.
        if (album == null || (album.albumVideoNum == finished && album.finishTimestamp == last)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("albumVideoNum", finished);
        cv.put("finishTimestamp", last);
        resolver.update(DownloadContract.AlbumTable.CONTENT_URI, cv, "albumId = ?", new String[]{String.valueOf(albumId)});
    }

    public void deleteAlbum(String albumId) {
        resolver.delete(DownloadContract.AlbumTable.CONTENT_URI, "albumId = ?", new String[]{String.valueOf(albumId)});
    }

    /** Removes all of the album's videos, their watched marks and the album row. */
    public void deleteAlbumVideos(String albumId) {
        String[] args = {String.valueOf(albumId)};
        // The album's videos and watch rows are matched by collectionId, which holds the same id
        // as albumId.
        resolver.delete(DownloadContract.VideoTable.CONTENT_URI, "collectionId = ?", args);
        resolver.delete(DownloadContract.RecordTable.CONTENT_URI, "collectionId = ?", args);
        deleteAlbum(albumId);
    }

    public void deleteCollection(String collectionId) {
        deleteAlbumVideos(collectionId);
    }

    public void deleteVideo(String collectionId, String episode) {
        resolver.delete(DownloadContract.VideoTable.CONTENT_URI, KEY, key(collectionId, episode));
        resolver.delete(DownloadContract.RecordTable.CONTENT_URI, KEY, key(collectionId, episode));
        // The album is recounted, and it loses its row if this was its last video.
        refreshAlbum(collectionId);
    }

    public void updateCollection(String albumId, String albumUrl) {
        // An empty or null url leaves the row as it is.
        if (TextUtils.isEmpty(albumUrl)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("picUrl", albumUrl);
        cv.put("albumCoverUrl", albumUrl);
        resolver.update(DownloadContract.AlbumTable.CONTENT_URI, cv, "albumId = ?", new String[]{String.valueOf(albumId)});
    }

    /** Marks the episode as watched (or not): its row's isWatch and its watched record. */
    public void setWatched(String collectionId, String episode, boolean watched) {
        ContentValues cv = new ContentValues();
        cv.put("isWatch", watched ? 1 : 0);
        // The update touches isWatch only, and it matches nothing if the video row is gone; the
        // watch row below is written either way.
        resolver.update(DownloadContract.VideoTable.CONTENT_URI, cv, KEY, key(collectionId, episode));
        if (watched) {
            ContentValues record = new ContentValues();
            record.put("collectionId", collectionId);
            record.put("episode", episode);
            record.put("timestamp", System.currentTimeMillis());
            // Example: marking collection c, episode "3" adds a watch row for that pair with the
            // current time, and unmarking it deletes that row.
            resolver.insert(DownloadContract.RecordTable.CONTENT_URI, record);
        } else {
            resolver.delete(DownloadContract.RecordTable.CONTENT_URI, KEY, key(collectionId, episode));
        }
    }

    /** Drops the video's watched record, so a new download of it starts unwatched. */
    public void removeVideoRecord(DownloadVideo video) {
        if (video != null) {
            resolver.delete(DownloadContract.RecordTable.CONTENT_URI, KEY, key(video.collectionId, String.valueOf(video.episode)));
        }
    }
}
