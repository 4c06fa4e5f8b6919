package lib.base.download.ui.view.adapter;

import android.database.Cursor;
import android.widget.CursorAdapter;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.download.bean.DownloadVideo;

import java.util.ArrayList;
import java.util.List;

import app.main.module.download.db.DownloadContract;

/**
 * A list of download rows from a cursor, with the batch-delete selection of its page: the rows
 * picked one by one, or all of them while the page selects all.
 */
public abstract class DownloadCursorAdapter extends CursorAdapter {
    public final BaseBatchDelActivity activity;
    public final ArrayList<DownloadVideo> selected = new ArrayList<>();

    public DownloadCursorAdapter(BaseBatchDelActivity activity) {
        super(activity, null, 0);
        this.activity = activity;
    }

    public DownloadVideo getVideo(int position) {
        Cursor c = getCursor();
        if (c == null || c.isClosed() || !c.moveToPosition(position)) {
            return null;
        }
        return DownloadContract.VideoTable.fromCursor(c);
    }

    public List<DownloadVideo> getAll() {
        List<DownloadVideo> all = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            DownloadVideo v = getVideo(i);
            if (v != null) {
                all.add(v);
            }
        }
        return all;
    }

    public boolean isSelected(DownloadVideo video) {
        return activity.isSelectAll() || selected.contains(video);
    }

    /** Picks or drops one row; under "select all" it leaves all the others picked. */
    public void toggle(DownloadVideo video) {
        if (activity.isSelectAll()) {
            List<DownloadVideo> all = getAll();
            all.remove(video);
            activity.setSelectAll(false);
            selected.addAll(all);
        } else if (!selected.remove(video)) {
            selected.add(video);
        }
        notifyDataSetChanged();
        activity.updateBatchDelView();
    }

    public List<DownloadVideo> getSelection() {
        return activity.isSelectAll() ? getAll() : new ArrayList<>(selected);
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }
}
