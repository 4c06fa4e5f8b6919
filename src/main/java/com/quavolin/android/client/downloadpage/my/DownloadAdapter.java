/*
 * Drives one list from two sections: downloads in progress at index 0 and finished albums at index
 * 1. The constructor starts two cursor loaders, with ids 1 and 2, and then builds the sections.
 * Counts and view types are summed across the sections, and each position goes to the first
 * section that claims it. Loader results swap new cursors into the sections and refresh the
 * fragment's empty view. Batch-delete callbacks are forwarded to each section.
 */
package com.quavolin.android.client.downloadpage.my;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quavolin.android.client.component.activity.WrapActivity;
import com.quavolin.android.client.component.utils.CursorLoader;
import com.quavolin.android.download.bean.DownloadVideo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.helper.CollectionUtils;
import app.helper.Logger;
import app.main.module.download.db.DownloadDatabase;
import app.video.download.core.log.AppLog;
import app.download.DownloadManager;
import lib.core.download.ui.list.section.DownloadSection;
import lib.core.download.ui.list.section.DownloadingSection;
import lib.core.download.ui.list.section.FinishedDownloadSection;

public class DownloadAdapter extends BaseAdapter implements LoaderManager.LoaderCallbacks<Cursor>, WrapActivity.IBatchDel {
    public static final String logTag = FinishedDownloadSection.class.getSimpleName();
    /**
     * The order is fixed by createSections, and getDownloadingSection and getFinishedSection cast
     * by index, so the list must hold exactly these two in this order.
     */
    public ArrayList<DownloadSection> sections = new ArrayList();
    public DownloadActivity activity;
    public DownloadFragment fragment;

    public DownloadAdapter(DownloadActivity activity, DownloadFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        initLoaders();
        createSections();
    }

    /**
     * Clears the sections and destroys loaders 1 and 2 so no further results arrive; afterwards
     * the index-based section getters have nothing to return.
     */
    public void release() {
        if (this.sections != null) {
            this.sections.clear();
        }
        if (this.activity != null) {
            this.activity.getSupportLoaderManager().destroyLoader(1);
            this.activity.getSupportLoaderManager().destroyLoader(2);
        }
    }

    public FinishedDownloadSection getFinishedSection() {
        return (FinishedDownloadSection) this.sections.get(1);
    }

    public final DownloadingSection getDownloadingSection() {
        return (DownloadingSection) this.sections.get(0);
    }

    public final void createSections() {
        this.sections.clear();
        // getCount() sums only the sections already added, so the downloading section receives 0
        // and the finished section receives the downloading section's count.
        this.sections.add(new DownloadingSection(this.activity, null, getCount()));
        this.sections.add(new FinishedDownloadSection(this.activity, null, getCount()));
        // Each section is bound to this adapter.
        for (int i = 0; i < this.sections.size(); i++) {
            ((DownloadSection) this.sections.get(i)).bindAdapter(this);
        }
    }

    public final void initLoaders() {
        // Ids 1 and 2 must match the cases in onCreateLoader, the branches in onLoadFinished and
        // the ids destroyed in release.
        this.activity.getSupportLoaderManager().initLoader(1, null, this);
        this.activity.getSupportLoaderManager().initLoader(2, null, this);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // The total is the sum of the section counts, for example 3 downloading plus 5 finished
        // gives 8.
        int count = 0;
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            count += ((DownloadSection) iterator.next()).getCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The global position is passed unchanged to the first section whose containsPosition
        // accepts it; 0 is returned when none does.
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            DownloadSection section = (DownloadSection) iterator.next();
            if (section.containsPosition(position)) {
                return section.getItemViewType(position);
            }
        }
        return 0;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadSection section = null;
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            DownloadSection s = (DownloadSection) iterator.next();
            if (s.containsPosition(position)) {
                section = s;
                break;
            }
        }
        // If no section claims the position, the incoming convertView is returned as is and may be
        // null.
        if (section != null) {
            convertView = section.getView(position, convertView, parent);
        }
        if (convertView == null) {
            Logger.log(logTag, "convertView is null!!");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 and adds each section's count, then removes the duplicates; for example 1 +
        // 3 + 2 = 6, minus 1 for two sections, gives 5.
        int count = 1;
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            count += ((DownloadSection) iterator.next()).getViewTypeCount();
        }
        // Each section's count includes the shared base type; keep it only once.
        return count - (this.sections.size() - 1);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        AppLog.log("", "onCreateLoader id >> " + arg0 + " getFragmentID " + arg0);
        switch (arg0) {
            case 1:
                // Video rows whose state is not 4, newest timestamp first; LIMIT 1 is appended in
                // the sort-order argument, so the cursor holds at most one row.
                return new CursorLoader(this.activity, DownloadManager.videoUri, null, "state != 4", null, "timestamp DESC LIMIT 1");
            case 2:
                // Album rows with a nonzero albumVideoNum, newest finishTimestamp first.
                return new CursorLoader(this.activity, DownloadManager.albumUri, null, "albumVideoNum != 0", null, "finishTimestamp DESC ");


            default:
                return null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == 2) {
            // The batch-delete view is refreshed only when a non-null cursor's row count differs
            // from the finished section's current count.
            if (!(cursor == null || this.getFinishedSection() == null || cursor.getCount() == this.getFinishedSection().getCount())) {
                this.activity.updateBatchDelView();
            }
            // The finished section gets the downloading section's current count before its cursor
            // is replaced.
            this.getFinishedSection().downloadingCount = this.getDownloadingSection().getCount();
            this.getFinishedSection().changeCursor(cursor);
            this.fragment.updateEmptyViewForCursor(cursor);
        } else if (loader.getId() == 1) {
            // The downloading cursor is swapped first, so the count copied on the next line
            // reflects the new result.
            this.getDownloadingSection().changeCursor(cursor);
            this.getFinishedSection().downloadingCount = this.getDownloadingSection().getCount();
            // All stored download videos are read only to log each id and timestamp.
            List videos = DownloadDatabase.getInstance(this.activity).getDownloadVideos();
            if (!CollectionUtils.isEmpty(videos)) {
                for (int i = 0; i < videos.size(); i++) {
                    DownloadVideo video = (DownloadVideo) videos.get(i);
                    Log.d("tester_download", "check video timestamp====" + i + ":" + video.videoId + ",timestamp:" + video.timestamp);
                }
            }
            this.fragment.updateEmptyViewForCursor(cursor);
        }
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when both sections are empty.
        return this.getFinishedSection().isEmpty() && this.getDownloadingSection().isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        // Each section refreshes its own state before observers are notified, so the list's
        // following getCount and getView calls see updated data.
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            ((DownloadSection) iterator.next()).onDataChanged();
        }
        super.notifyDataSetChanged();
    }

    @Override
    public void onShowEditState() {
    }

    @Override
    public void onCancelEditState() {
    }

    @Override
    public void onClearSelectAll() {
        // Selection clearing, batch delete and select-all each forward to every section.
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            ((DownloadSection) iterator.next()).onClearSelectAll();
        }
    }

    @Override
    public void onDoBatchDelete() {
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            ((DownloadSection) iterator.next()).onDoBatchDelete();
        }
    }

    @Override
    public boolean onIsAdapterEmpty() {
        // Only the finished section is consulted here and in onSelectNum.
        return this.getFinishedSection().onIsAdapterEmpty();
    }

    @Override
    public void onSelectAll() {
        Iterator iterator = this.sections.iterator();
        while (iterator.hasNext()) {
            ((DownloadSection) iterator.next()).onSelectAll();
        }
    }

    @Override
    public int onSelectNum() {
        return this.getFinishedSection().onSelectNum();
    }


}
