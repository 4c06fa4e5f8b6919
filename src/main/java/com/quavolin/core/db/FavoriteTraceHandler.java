/*
 * Stores favourite albums in the favorite table of the shared database that
 * RecordDbHelper.getInstance opens, and reads them back as FavouriteBean objects. addFavorite
 * builds a row from the album and inserts it with conflict-replace, so the UNIQUE collectionId
 * column holds at most one row per album. removeFavorite and isFavorite match rows on that same
 * column. getAllFavorites walks every row in timestamp order and turns each one into a bean
 * through read.
 */
package com.quavolin.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavolin.core.FavouriteBean;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.FavouriteBeanList;

import static com.quavolin.core.db.RecordDbHelper.*;

/**
 * Reads and writes the favorite table: one row per album, keyed by its collectionId. An album
 * without a collectionId is never stored.
 */
public class FavoriteTraceHandler {

    /**
     * Shared per application through RecordDbHelper.getInstance, so this handler and
     * PlayRecordHandler work on the same database file.
     */
    private final RecordDbHelper dbHelper;

    public FavoriteTraceHandler(Context context) {
        dbHelper = RecordDbHelper.getInstance(context);
    }

    /**
     * Stores the album as a favourite at timeStamp (seconds), replacing an earlier entry.
     */
    public void addFavorite(AlbumInfo info, long timeStamp) {
        // The UNIQUE key needs a collectionId, so an album without one is dropped rather than
        // stored under an empty or null key.
        if (info == null || TextUtils.isEmpty(info.collectionId)) {
            return;
        }
        FavouriteBean bean = FavouriteBean.getInstance(info, null);
        ContentValues v = new ContentValues();
        v.put(COL_FAV_COLLECTION_ID, bean.collectionId);
        // The row's closurePid falls back to the album's pid: closurePid "" with pid "p1" stores
        // "p1".
        v.put(COL_CLOSURE_PID, TextUtils.isEmpty(info.closurePid) ? info.pid : info.closurePid);
        v.put(COL_TITLE, bean.title);
        v.put(COL_SUB_TITLE, bean.subTitle);
        v.put(COL_PIC, bean.pic);
        v.put(COL_CATEGORY, bean.category);
        v.put(COL_CATEGORY_EN, bean.categoryEn);
        v.put(COL_EPISODE, bean.episode);
        v.put(COL_IS_END, bean.isEnd);
        v.put(COL_SOURCE, info.source);
        v.put(COL_TIME_STAMP, timeStamp);
        // Because collectionId is UNIQUE, an existing row for the album is deleted and a new one
        // inserted. Adding the same album twice leaves one row with a new _id and the later
        // timeStamp, which moves it to the top of getAllFavorites.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE_FAVORITE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(AlbumInfo info) {
        if (info == null || TextUtils.isEmpty(info.collectionId)) {
            return;
        }
        dbHelper.getWritableDatabase().delete(TABLE_FAVORITE, COL_FAV_COLLECTION_ID + " = ?",
                new String[]{info.collectionId});
    }

    public boolean isFavorite(AlbumInfo info) {
        if (info == null || TextUtils.isEmpty(info.collectionId)) {
            return false;
        }
        // Only _id is fetched, with a limit of "1", because the answer is just whether any row
        // exists.
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_FAVORITE, new String[]{COL_ID},
                COL_FAV_COLLECTION_ID + " = ?", new String[]{info.collectionId}, null, null, null, "1");
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Every stored favourite, newest first; an empty list when there are none.
     */
    public FavouriteBeanList getAllFavorites() {
        FavouriteBeanList list = new FavouriteBeanList();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE_FAVORITE, null, null, null, null, null,
                COL_TIME_STAMP + " DESC, " + COL_ID + " DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static FavouriteBean read(Cursor c) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from the
        // table. The episode is read as a float because the favorite table declares it REAL.
        FavouriteBean bean = new FavouriteBean(
                c.getString(c.getColumnIndexOrThrow(COL_PIC)),
                c.getString(c.getColumnIndexOrThrow(COL_FAV_COLLECTION_ID)),
                c.getString(c.getColumnIndexOrThrow(COL_CATEGORY_EN)),
                c.getString(c.getColumnIndexOrThrow(COL_CATEGORY)),
                c.getString(c.getColumnIndexOrThrow(COL_TITLE)),
                c.getString(c.getColumnIndexOrThrow(COL_SUB_TITLE)),
                c.getFloat(c.getColumnIndexOrThrow(COL_EPISODE)),
                c.getInt(c.getColumnIndexOrThrow(COL_IS_END)));
        // favoriteId takes the row's _id, which a replace in addFavorite renews.
        bean.favoriteId = c.getLong(c.getColumnIndexOrThrow(COL_ID));
        bean.closurePid = c.getString(c.getColumnIndexOrThrow(COL_CLOSURE_PID));
        bean.source = c.getInt(c.getColumnIndexOrThrow(COL_SOURCE));
        bean.timeStamp = c.getLong(c.getColumnIndexOrThrow(COL_TIME_STAMP));
        return bean;
    }
}
