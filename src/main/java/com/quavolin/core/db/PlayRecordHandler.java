/*
 * Keeps play history in the play_record table of the shared RecordDbHelper database. keyOf
 * identifies each record by its collectionID, or, when it has none, by its videoId among rows
 * without a collectionID. write deletes every row matching that key and inserts the new row in one
 * transaction, which is how saving replaces. insertRecord differs from saveRecord only in first
 * reading the stored record through queryOne and skipping the write when that record has a later
 * updateTime. Readers sort newest first and build PlayRecord objects through read.
 */
package com.quavolin.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quavolin.core.db.RecordDbHelper.*;

/**
 * Reads and writes the play_record table. A record is kept once per collection (or per video id
 * when it has no collection id); saving again replaces it.
 */
public class PlayRecordHandler {

    /**
     * _id is the tie-breaker: of two rows with the same updateTime, the one inserted later counts
     * as newer.
     */
    private static final String ORDER_NEWEST = COL_UPDATE_TIME + " DESC, " + COL_ID + " DESC";
    /**
     * Digits, optionally followed by a dot and more digits. In "12." the match is "12".
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private final RecordDbHelper dbHelper;

    public PlayRecordHandler(Context context) {
        dbHelper = RecordDbHelper.getInstance(context);
    }

    /**
     * The newest record of the video, or null.
     */
    public PlayRecord queryRecordByVideoId(String videoId) {
        // An empty or null id returns null without touching the database.
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        // The selection matches on videoId alone, so this also finds a record stored under a
        // collection id when that record's videoId equals the argument.
        return queryOne(COL_VIDEO_ID + " = ?", videoId);
    }

    /**
     * The newest record of the collection, or null; an empty id finds nothing.
     */
    public PlayRecord queryRecordByCollectionId(String collectionId) {
        if (TextUtils.isEmpty(collectionId)) {
            return null;
        }
        return queryOne(COL_COLLECTION_ID + " = ?", collectionId);
    }

    /**
     * Stores a record that came from elsewhere. A stored record of the same collection that is
     * newer is kept; an older one is replaced.
     */
    public synchronized void insertRecord(String channelId, String albumId, String videoId, String extra,
                                          String videoNextId, String userId, int from, String videoType,
                                          String totalDuration, long playedDuration, long updateTime,
                                          String title, String img, int state, String episode, String img300,
                                          String videoTypeKey, int upgc, int segmentVideo, String closurePid,
                                          String closureVid, String closureNextId, String closureAlbumTitle,
                                          int closureSource, String collectionID) {
        // A record with neither a collection id nor a video id has no key, so nothing is stored.
        String[] key = keyOf(collectionID, videoId);
        if (key == null) {
            return;
        }
        PlayRecord stored = queryOne(key[0], key[1]);
        // Only a strictly newer stored record wins. With a stored updateTime of 100, an incoming
        // 100 replaces it, while a stored 101 is kept and the incoming record is dropped.
        if (stored != null && stored.updateTime > updateTime) {
            return;
        }
        // write removes every row matching the key, so any duplicates collapse into the single new
        // row.
        write(key, values(channelId, albumId, videoId, extra, videoNextId, userId, from, videoType, totalDuration,
                playedDuration, updateTime, title, img, state, episode, img300, videoTypeKey, upgc, segmentVideo,
                closurePid, closureVid, closureNextId, closureAlbumTitle, closureSource, collectionID));
    }

    /**
     * Stores the record just played, replacing the stored one of the same collection.
     */
    public synchronized void saveRecord(String channelId, String albumId, String videoId, String extra,
                                        String videoNextId, String userId, int from, String videoType,
                                        String totalDuration, long playedDuration, long updateTime,
                                        String title, String img, int state, String episode, String img300,
                                        String videoTypeKey, int upgc, int segmentVideo, String closurePid,
                                        String closureVid, String closureNextId, String closureAlbumTitle,
                                        int closureSource, String collectionID) {
        // There is no time comparison here, so a record with an older updateTime still replaces
        // the stored one.
        String[] key = keyOf(collectionID, videoId);
        if (key == null) {
            return;
        }
        write(key, values(channelId, albumId, videoId, extra, videoNextId, userId, from, videoType, totalDuration,
                playedDuration, updateTime, title, img, state, episode, img300, videoTypeKey, upgc, segmentVideo,
                closurePid, closureVid, closureNextId, closureAlbumTitle, closureSource, collectionID));
    }

    /**
     * At most count records, newest first.
     */
    public ArrayList<PlayRecord> getLatestRecords(int count) {
        ArrayList<PlayRecord> list = new ArrayList<>();
        // A zero or negative count returns an empty list without running a query.
        if (count <= 0) {
            return list;
        }
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_PLAY_RECORD
                + " ORDER BY " + ORDER_NEWEST + " LIMIT ?", new String[]{String.valueOf(count)});
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * One page of records, newest first; pageIndex starts at 1.
     */
    public PlayRecordList getRecordsByPage(int pageIndex, int pageSize) {
        PlayRecordList list = new PlayRecordList();
        // A page index below 1, or a page size of zero or less, gives an empty list.
        if (pageIndex < 1 || pageSize <= 0) {
            return list;
        }
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM " + TABLE_PLAY_RECORD
                + " ORDER BY " + ORDER_NEWEST + " LIMIT ? OFFSET ?",
                new String[]{String.valueOf(pageSize), String.valueOf((pageIndex - 1) * pageSize)});
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getRecordCount() {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE_PLAY_RECORD, null);
        try {
            // COUNT(*) gives one row, and 0 is the fallback if the cursor comes back empty.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the given records (each by its collection, or video id when it has none).
     */
    public synchronized void deleteRecords(List<PlayRecord> records) {
        // A null or empty list returns before the database is opened for writing.
        if (records == null || records.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All deletes commit together. If one throws, endTransaction runs without
        // setTransactionSuccessful and rolls back the ones already done.
        db.beginTransaction();
        try {
            for (PlayRecord record : records) {
                // Null entries, and records with neither id, are skipped rather than ending the
                // loop.
                String[] key = record == null ? null : keyOf(record.collectionID, record.videoId);
                if (key != null) {
                    db.delete(TABLE_PLAY_RECORD, key[0], new String[]{key[1]});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The number in an episode text: "12" gives 12, "更新至12.5集" gives 12.5, and text without a
     * number (or null) gives 0.
     */
    public static float parseEpisode(String episode) {
        // Null and "" both give 0 here.
        if (TextUtils.isEmpty(episode)) {
            return 0f;
        }
        try {
            // The whole trimmed text is tried first, so any text Float.parseFloat accepts as a
            // whole is taken that way: "1e3" gives 1000, not 1.
            return Float.parseFloat(episode.trim());
        } catch (NumberFormatException e) {
            Matcher matcher = NUMBER.matcher(episode);
            // Only the first number is used when the text holds several: "第3-4集" gives 3.
            return matcher.find() ? Float.parseFloat(matcher.group()) : 0f;
        }
    }

    /**
     * The where clause and value that identify a record, or null when it has neither id.
     */
    private static String[] keyOf(String collectionID, String videoId) {
        // A collection id takes precedence. A record that has both ids is keyed by its collection
        // alone, so another video of the same collection replaces it.
        if (!TextUtils.isEmpty(collectionID)) {
            return new String[]{COL_COLLECTION_ID + " = ?", collectionID};
        }
        if (!TextUtils.isEmpty(videoId)) {
            // The fallback requires the stored collectionID to be null or empty. A record keyed by
            // video id therefore never deletes a row that was saved under a collection for the
            // same video.
            return new String[]{"(" + COL_COLLECTION_ID + " IS NULL OR " + COL_COLLECTION_ID + " = '') AND "
                    + COL_VIDEO_ID + " = ?", videoId};
        }
        // Both ids are empty, and callers treat null as "nothing to store or delete".
        return null;
    }

    /**
     * Called from the synchronized writers, which hold the handler's lock across the delete and
     * the insert.
     */
    private void write(String[] key, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // key[0] is the where clause and key[1] its single argument, as built by keyOf.
            db.delete(TABLE_PLAY_RECORD, key[0], new String[]{key[1]});
            // The insert runs inside the same transaction as the delete, so both commit together.
            db.insert(TABLE_PLAY_RECORD, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Several rows can match, for example one video id under two collections, so the newest-first
     * order with limit "1" picks the latest.
     */
    private PlayRecord queryOne(String selection, String arg) {
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_PLAY_RECORD, null, selection,
                new String[]{arg}, null, null, ORDER_NEWEST, "1");
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Maps each argument to its column one to one; COL_FROM is stored in the column named
     * recordFrom.
     */
    private static ContentValues values(String channelId, String albumId, String videoId, String extra,
                                        String videoNextId, String userId, int from, String videoType,
                                        String totalDuration, long playedDuration, long updateTime,
                                        String title, String img, int state, String episode, String img300,
                                        String videoTypeKey, int upgc, int segmentVideo, String closurePid,
                                        String closureVid, String closureNextId, String closureAlbumTitle,
                                        int closureSource, String collectionID) {
        ContentValues v = new ContentValues();
        v.put(COL_CHANNEL_ID, channelId);
        v.put(COL_ALBUM_ID, albumId);
        v.put(COL_VIDEO_ID, videoId);
        v.put(COL_EXTRA, extra);
        v.put(COL_VIDEO_NEXT_ID, videoNextId);
        v.put(COL_USER_ID, userId);
        v.put(COL_FROM, from);
        v.put(COL_VIDEO_TYPE, videoType);
        v.put(COL_TOTAL_DURATION, totalDuration);
        v.put(COL_PLAYED_DURATION, playedDuration);
        v.put(COL_UPDATE_TIME, updateTime);
        v.put(COL_TITLE, title);
        v.put(COL_IMG, img);
        v.put(COL_STATE, state);
        v.put(COL_EPISODE, episode);
        v.put(COL_IMG300, img300);
        v.put(COL_VIDEO_TYPE_KEY, videoTypeKey);
        v.put(COL_UPGC, upgc);
        v.put(COL_SEGMENT_VIDEO, segmentVideo);
        v.put(COL_CLOSURE_PID, closurePid);
        v.put(COL_CLOSURE_VID, closureVid);
        v.put(COL_CLOSURE_NEXT_ID, closureNextId);
        v.put(COL_CLOSURE_ALBUM_TITLE, closureAlbumTitle);
        v.put(COL_CLOSURE_SOURCE, closureSource);
        v.put(COL_COLLECTION_ID, collectionID);
        return v;
    }

    /**
     * Builds a record from the cursor's current row; the caller positions the cursor and closes
     * it.
     */
    private static PlayRecord read(Cursor c) {
        PlayRecord r = new PlayRecord();
        r.channelId = c.getString(c.getColumnIndexOrThrow(COL_CHANNEL_ID));
        r.albumId = c.getString(c.getColumnIndexOrThrow(COL_ALBUM_ID));
        r.videoId = c.getString(c.getColumnIndexOrThrow(COL_VIDEO_ID));
        r.videoNextId = c.getString(c.getColumnIndexOrThrow(COL_VIDEO_NEXT_ID));
        r.userId = c.getString(c.getColumnIndexOrThrow(COL_USER_ID));
        r.from = c.getInt(c.getColumnIndexOrThrow(COL_FROM));
        r.videoType = c.getString(c.getColumnIndexOrThrow(COL_VIDEO_TYPE));
        // type repeats videoType, so code reading either field sees the same value.
        r.type = r.videoType;
        r.totalDuration = c.getString(c.getColumnIndexOrThrow(COL_TOTAL_DURATION));
        r.playedDuration = c.getLong(c.getColumnIndexOrThrow(COL_PLAYED_DURATION));
        r.updateTime = c.getLong(c.getColumnIndexOrThrow(COL_UPDATE_TIME));
        r.title = c.getString(c.getColumnIndexOrThrow(COL_TITLE));
        r.img = c.getString(c.getColumnIndexOrThrow(COL_IMG));
        r.episode = c.getString(c.getColumnIndexOrThrow(COL_EPISODE));
        // episodeid repeats the stored episode text as it is, not the number from parseEpisode.
        r.episodeid = r.episode;
        r.img300 = c.getString(c.getColumnIndexOrThrow(COL_IMG300));
        r.videoTypeKey = c.getString(c.getColumnIndexOrThrow(COL_VIDEO_TYPE_KEY));
        r.upgc = c.getInt(c.getColumnIndexOrThrow(COL_UPGC));
        r.segmentVideo = c.getInt(c.getColumnIndexOrThrow(COL_SEGMENT_VIDEO));
        r.closurePid = c.getString(c.getColumnIndexOrThrow(COL_CLOSURE_PID));
        r.closureVid = c.getString(c.getColumnIndexOrThrow(COL_CLOSURE_VID));
        r.closureNextId = c.getString(c.getColumnIndexOrThrow(COL_CLOSURE_NEXT_ID));
        r.closureAlbumTitle = c.getString(c.getColumnIndexOrThrow(COL_CLOSURE_ALBUM_TITLE));
        r.closureSource = c.getInt(c.getColumnIndexOrThrow(COL_CLOSURE_SOURCE));
        r.collectionID = c.getString(c.getColumnIndexOrThrow(COL_COLLECTION_ID));
        return r;
    }
}
