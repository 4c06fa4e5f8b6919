package lib.core.download.ui.list.section;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;

/**
 * A run of rows of the download list, backed by a cursor, from its start position on. The list
 * adapter asks each section for the rows it holds.
 */
public abstract class DownloadSection {
    public final BaseBatchDelActivity activity;
    public Cursor cursor;
    public int startPosition;
    public BaseAdapter adapter;

    public DownloadSection(BaseBatchDelActivity activity, Cursor cursor, int startPosition) {
        this.activity = activity;
        this.cursor = cursor;
        this.startPosition = startPosition;
    }

    public void bindAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /** Takes the new rows (closing the old cursor) and refreshes the list. */
    public void changeCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && !old.isClosed()) {
            old.close();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public int getStart() {
        return startPosition;
    }

    public abstract int getCount();

    public boolean containsPosition(int position) {
        return position >= getStart() && position < getStart() + getCount();
    }

    public abstract int getItemViewType(int position);

    /** The shared type 0 and the section's own type. */
    public int getViewTypeCount() {
        return 2;
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public void onDataChanged() {
    }

    public void onSelectAll() {
    }

    public void onClearSelectAll() {
    }

    public void onDoBatchDelete() {
    }

    protected boolean hasRows() {
        return cursor != null && !cursor.isClosed() && cursor.getCount() > 0;
    }
}
