/*
 * Serves three SQLite tables through a ContentProvider. Each call turns its URI into a table name
 * with the static UriMatcher, then runs the query, insert, update or delete on the helper's
 * database. onCreate has to run first, because it creates the helper that every other method uses.
 * Conflicting inserts replace the old row, and each change notifies the URI that query cursors
 * watch.
 */
package app.main.module.download.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.quavolin.android.download.db.DownloadDBHelper;

/**
 * Serves the download tables under DownloadContract's URIs from the database DownloadDBHelper
 * opens. Cursors follow their URI, and every change notifies it, so loaders reload.
 */
public class DownloadProvider extends ContentProvider {
    private static final int VIDEO = 1;
    private static final int ALBUM = 2;
    private static final int RECORD = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table paths are registered, so an item URI such as the one insert returns
        // does not match and is rejected by table().
        MATCHER.addURI(DownloadContract.AUTHORITY, DownloadContract.VideoTable.PATH, VIDEO);
        MATCHER.addURI(DownloadContract.AUTHORITY, DownloadContract.AlbumTable.PATH, ALBUM);
        MATCHER.addURI(DownloadContract.AUTHORITY, DownloadContract.RecordTable.PATH, RECORD);
    }

    private DownloadDBHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DownloadDBHelper(getContext());
        return true;
    }

    /**
     * An unknown URI throws IllegalArgumentException before any database is opened, so every
     * public method fails the same way on it.
     */
    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case VIDEO:
                return DownloadContract.VideoTable.TABLE;
            case ALBUM:
                return DownloadContract.AlbumTable.TABLE;
            case RECORD:
                return DownloadContract.RecordTable.TABLE;
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping or having clause is passed, so callers can only filter, project and sort.
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports a directory type built from its table name, even for single rows.
        return "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // With CONFLICT_REPLACE, a row that clashes on a unique key is deleted and inserted again.
        // A failed insert returns -1, which makes this method return null, but observers are still
        // notified.
        long id = helper.getWritableDatabase().insertWithOnConflict(table(uri), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        notify(uri);
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Observers are woken only when a row actually changed, so a delete that matches nothing
        // causes no reload.
        if (count > 0) {
            notify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        if (count > 0) {
            notify(uri);
        }
        return count;
    }

    private void notify(Uri uri) {
        // Passing null as the observer excludes none, so the caller's own observers are told as
        // well.
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
