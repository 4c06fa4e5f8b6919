/*
 * Opens the SQLite file play_record.db and defines its two tables, play_record and favorite, with
 * column names as constants that both handlers import statically. getInstance keeps one helper per
 * application context in a volatile field with double-checked locking, so the handlers of one
 * application share a single helper. onCreate builds both tables and two indexes the first time
 * the file is opened. onUpgrade has no steps, so raising DB_VERSION alone leaves the stored tables
 * as they are.
 */
package com.quavolin.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of play records and favourites, one instance per process.
 */
public class RecordDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "play_record.db";
    /**
     * SQLiteOpenHelper compares this with the version recorded in the file to decide whether to
     * call onCreate or onUpgrade.
     */
    public static final int DB_VERSION = 1;

    public static final String TABLE_PLAY_RECORD = "play_record";
    public static final String TABLE_FAVORITE = "favorite";

    /**
     * Both tables use this AUTOINCREMENT key, and the handlers use it as the tie-breaker when
     * sorting newest first.
     */
    public static final String COL_ID = "_id";

    // play_record columns
    public static final String COL_CHANNEL_ID = "channelId";
    public static final String COL_ALBUM_ID = "albumId";
    public static final String COL_VIDEO_ID = "videoId";
    public static final String COL_EXTRA = "extra";
    public static final String COL_VIDEO_NEXT_ID = "videoNextId";
    public static final String COL_USER_ID = "userId";
    /**
     * The column is named recordFrom because from is an SQL keyword and would need quoting in
     * every statement.
     */
    public static final String COL_FROM = "recordFrom";
    public static final String COL_VIDEO_TYPE = "videoType";
    public static final String COL_TOTAL_DURATION = "totalDuration";
    public static final String COL_PLAYED_DURATION = "playedDuration";
    public static final String COL_UPDATE_TIME = "updateTime";
    public static final String COL_TITLE = "title";
    public static final String COL_IMG = "img";
    public static final String COL_STATE = "state";
    public static final String COL_EPISODE = "episode";
    public static final String COL_IMG300 = "img300";
    public static final String COL_VIDEO_TYPE_KEY = "videoTypeKey";
    public static final String COL_UPGC = "upgc";
    public static final String COL_SEGMENT_VIDEO = "segmentVideo";
    public static final String COL_CLOSURE_PID = "closurePid";
    public static final String COL_CLOSURE_VID = "closureVid";
    public static final String COL_CLOSURE_NEXT_ID = "closureNextId";
    public static final String COL_CLOSURE_ALBUM_TITLE = "closureAlbumTitle";
    public static final String COL_CLOSURE_SOURCE = "closureSource";
    /**
     * Spelled collectionID here but collectionId in favorite. Use the constant that belongs to the
     * table being queried.
     */
    public static final String COL_COLLECTION_ID = "collectionID";

    // favorite columns (closurePid, title and the ids are shared names with play_record)
    public static final String COL_FAV_COLLECTION_ID = "collectionId";
    public static final String COL_PIC = "pic";
    public static final String COL_SUB_TITLE = "subTitle";
    public static final String COL_CATEGORY = "category";
    public static final String COL_CATEGORY_EN = "categoryEn";
    public static final String COL_IS_END = "isEnd";
    public static final String COL_SOURCE = "source";
    public static final String COL_TIME_STAMP = "timeStamp";

    /**
     * play_record has no UNIQUE constraint. One record per key is kept only by PlayRecordHandler
     * deleting before it inserts.
     */
    private static final String CREATE_PLAY_RECORD = "CREATE TABLE IF NOT EXISTS " + TABLE_PLAY_RECORD + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_CHANNEL_ID + " TEXT, "
            + COL_ALBUM_ID + " TEXT, "
            + COL_VIDEO_ID + " TEXT, "
            + COL_EXTRA + " TEXT, "
            + COL_VIDEO_NEXT_ID + " TEXT, "
            + COL_USER_ID + " TEXT, "
            + COL_FROM + " INTEGER, "
            + COL_VIDEO_TYPE + " TEXT, "
            + COL_TOTAL_DURATION + " TEXT, "
            + COL_PLAYED_DURATION + " INTEGER, "
            + COL_UPDATE_TIME + " INTEGER, "
            + COL_TITLE + " TEXT, "
            + COL_IMG + " TEXT, "
            + COL_STATE + " INTEGER, "
            + COL_EPISODE + " TEXT, "
            + COL_IMG300 + " TEXT, "
            + COL_VIDEO_TYPE_KEY + " TEXT, "
            + COL_UPGC + " INTEGER, "
            + COL_SEGMENT_VIDEO + " INTEGER, "
            + COL_CLOSURE_PID + " TEXT, "
            + COL_CLOSURE_VID + " TEXT, "
            + COL_CLOSURE_NEXT_ID + " TEXT, "
            + COL_CLOSURE_ALBUM_TITLE + " TEXT, "
            + COL_CLOSURE_SOURCE + " INTEGER, "
            + COL_COLLECTION_ID + " TEXT)";

    /**
     * The UNIQUE collectionId is what makes addFavorite's conflict-replace replace an album
     * instead of adding a second row. The episode column is REAL, so it holds the float that read
     * takes back.
     */
    private static final String CREATE_FAVORITE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ("
            + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_FAV_COLLECTION_ID + " TEXT UNIQUE, "
            + COL_CLOSURE_PID + " TEXT, "
            + COL_TITLE + " TEXT, "
            + COL_SUB_TITLE + " TEXT, "
            + COL_PIC + " TEXT, "
            + COL_CATEGORY + " TEXT, "
            + COL_CATEGORY_EN + " TEXT, "
            + COL_EPISODE + " REAL, "
            + COL_IS_END + " INTEGER, "
            + COL_SOURCE + " INTEGER, "
            + COL_TIME_STAMP + " INTEGER)";

    /**
     * volatile lets a thread that skips the lock in getInstance see a fully constructed helper,
     * not a partly built one.
     */
    private static volatile RecordDbHelper instance;

    /**
     * One per running application (a host that starts a new one, as the test host does, gets a
     * new one).
     */
    public static RecordDbHelper getInstance(Context context) {
        // When getApplicationContext returns null, the given context itself becomes the key.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Contexts are compared by identity, so a new application object gets a new helper. The
        // second check inside the lock stops two threads that both saw a mismatch from creating
        // two helpers.
        if (instance == null || instance.app != app) {
            synchronized (RecordDbHelper.class) {
                if (instance == null || instance.app != app) {
                    instance = new RecordDbHelper(app);
                }
            }
        }
        return instance;
    }

    private final Context app;

    private RecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Kept only so getInstance can tell whether this helper belongs to the current application
        // context.
        app = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table is created first, because the two indexes below refer to it.
        db.execSQL(CREATE_PLAY_RECORD);
        // Serves the collectionID lookups that keyOf and queryOne build for every save, insert and
        // delete.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_play_record_collection ON " + TABLE_PLAY_RECORD + " (" + COL_COLLECTION_ID + ")");
        // Serves lookups by videoId, both the fallback key and queryRecordByVideoId.
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_play_record_video ON " + TABLE_PLAY_RECORD + " (" + COL_VIDEO_ID + ")");
        // IF NOT EXISTS leaves an existing favorite table untouched.
        db.execSQL(CREATE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far; nothing to migrate.
    }
}
