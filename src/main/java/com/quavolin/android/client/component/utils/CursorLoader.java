/*
 * Runs each query on one background thread and posts the cursor back to the main looper, where
 * deliverResult swaps it in as the current cursor. The observer registered on each new cursor
 * marks the loader's content changed when the queried rows change, so the data loads again. The
 * loader keeps the cursor it delivers and closes it when a newer one replaces it or the loader is
 * reset.
 */
package com.quavolin.android.client.component.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.Loader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queries a content URI off the main thread and delivers the cursor on it; a change of the
 * cursor's data loads it again. The cursor it replaces is closed.
 */
public class CursorLoader extends Loader<Cursor> {
    /**
     * Static, so the queries of every loader run one after another on this single thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private Cursor cursor;

    public CursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    protected void onStartLoading() {
        // A kept cursor is shown at once; a new query follows only if the data changed while
        // stopped or nothing was loaded yet.
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Cursor c = getContext().getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
                if (c != null) {
                    // getCount makes the cursor run its query here, off the main thread, rather
                    // than on first use there.
                    c.getCount();
                    c.registerContentObserver(observer);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliverResult(c);
                    }
                });
            }
        });
    }

    @Override
    public void deliverResult(Cursor c) {
        // After a reset nothing takes the cursor, so it is closed here.
        if (isReset()) {
            if (c != null) {
                c.close();
            }
            return;
        }
        Cursor old = cursor;
        cursor = c;
        // While stopped, the cursor is kept but not delivered; onStartLoading delivers it later.
        if (isStarted()) {
            super.deliverResult(c);
        }
        // The same cursor delivered twice is not closed.
        if (old != null && old != c && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onReset() {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
