/*
 * Lists each download whose state is not 4, smallest timestamp first, loaded by a CursorLoader on
 * the video table. Rows are DownloadingDetailItem views that receive the activity, the adapter's
 * selection and a click handler before bind draws them. A tap selects in edit mode, and otherwise
 * pauses or resumes the download through DownloadManager; the two header buttons call
 * DownloadManager's pause-all and start-all.
 */
package com.quavolin.android.client.downloadpage.my;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quavolin.android.client.component.utils.CursorLoader;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.download.bean.DownloadVideo;

import app.download.DownloadManager;
import app.main.module.download.db.DownloadContract;
import lib.base.download.ui.view.adapter.DownloadCursorAdapter;

/**
 * The unfinished downloads with their progress, speed and state. Tapping a row pauses it, or
 * resumes it when paused or failed; the header pauses or starts all. Batch delete removes the
 * selected downloads with their files.
 */
public class DownloadingDetailFragment extends DownloadDetailBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id in the activity's LoaderManager; 4 is used by DownloadFinishDetailFragment.
     */
    private static final int LOADER_ID = 3;
    public DownloadCursorAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_downloading_detail, container, false);
    }

    @Override
    public void initViews() {
        setNavTitle(getString(R.string.download_downloading_title));
        adapter = new DownloadCursorAdapter(activity) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.download_loading_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                final DownloadVideo video = DownloadContract.VideoTable.fromCursor(cursor);
                // The cast needs the root of download_loading_item to be a DownloadingDetailItem;
                // any other root throws ClassCastException.
                DownloadingDetailItem item = (DownloadingDetailItem) view;
                item.setBaseBatchDelActivity(activity);
                item.setDownloadDeleteList(selected);
                // The handler captures this bind's video, so a reused row acts on the download it
                // shows now.
                item.setMyOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onVideoClick(video);
                    }
                });
                item.bind(video);
            }
        };
        listView.setAdapter(adapter);
        // Uses the fragment's root view, so initViews must run after onCreateView; both ids must
        // exist in fragment_downloading_detail, or setOnClickListener throws NullPointerException.
        View pauseAll = getView().findViewById(R.id.download_pause_all);
        View startAll = getView().findViewById(R.id.download_start_all);
        pauseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.pauseAllDownload();
            }
        });
        startAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.startAllDownload();
            }
        });
        activity.getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    public void onVideoClick(DownloadVideo video) {
        // Edit mode only toggles selection; state 0 or 1 pauses; state 4 does nothing; any other
        // value resumes. The query leaves state-4 rows out of this list.
        if (activity.isEditing()) {
            adapter.toggle(video);
        } else if (video.state == 0 || video.state == 1) {
            DownloadManager.pauseDownload(video.getKey());
        } else if (video.state != 4) {
            DownloadManager.resumeDownload(video.getKey());
        }
    }

    @Override
    public DownloadCursorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, DownloadContract.VideoTable.CONTENT_URI, null, "state != ?", new String[]{"4"}, "timestamp ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (adapter == null) {
            return;
        }
        adapter.changeCursor(cursor);
        // The empty tip shows when no unfinished downloads remain, and the batch-delete bar is
        // refreshed for the new rows.
        nullTipLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        activity.updateBatchDelView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            // The loader lives in the activity's LoaderManager, so it is destroyed here to stop
            // results reaching this fragment after it is gone.
            activity.getSupportLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void onShowEditState() {
        adapter.clearSelection();
    }

    @Override
    public void onCancelEditState() {
        adapter.clearSelection();
    }

    @Override
    public void onSelectAll() {
        adapter.clearSelection();
    }

    @Override
    public void onClearSelectAll() {
        adapter.clearSelection();
    }

    @Override
    public void onDoBatchDelete() {
        // Each selected download is removed by its key, then the selection is emptied and edit
        // mode left.
        for (DownloadVideo video : adapter.getSelection()) {
            DownloadManager.removeDownload(video.getKey());
        }
        adapter.selected.clear();
        activity.exitEditState();
    }

    @Override
    public boolean onIsAdapterEmpty() {
        // An adapter not yet built counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public int onSelectNum() {
        return adapter == null ? 0 : adapter.getSelection().size();
    }
}
