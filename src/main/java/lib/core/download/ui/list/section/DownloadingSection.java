/*
 * Shows at most one row, built from the first row of its cursor, standing for all unfinished
 * downloads. getCount is 1 while the cursor is open and non-empty, otherwise 0, so the list then
 * skips the section. The row's click opens the downloading list unless the page is in edit mode.
 */
package lib.core.download.ui.list.section;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.client.downloadpage.my.DownloadingMainItem;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.messagebus.message.BBMessage;

import app.main.module.download.db.DownloadContract;
import app.messagebus.bus.MessageBus;

/**
 * The summary row of the unfinished downloads (its cursor holds the newest of them); tapping it
 * opens the downloading list (bus 1504). No row when nothing is unfinished.
 */
public class DownloadingSection extends DownloadSection {

    public DownloadingSection(BaseBatchDelActivity activity, Cursor cursor, int startPosition) {
        super(activity, cursor, startPosition);
    }

    @Override
    public int getCount() {
        return hasRows() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a DownloadingMainItem; views of other
        // row types are not reused, and a fresh row is inflated.
        DownloadingMainItem item = convertView instanceof DownloadingMainItem ? (DownloadingMainItem) convertView
                : (DownloadingMainItem) LayoutInflater.from(activity).inflate(R.layout.download_main_item, parent, false);
        // The adapter asks for this view only while getCount is 1, so the cursor has a first row
        // here.
        cursor.moveToFirst();
        DownloadVideo video = DownloadContract.VideoTable.fromCursor(cursor);
        item.setBaseBatchDelActivity(activity);
        item.setMyOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored while the page is editing.
                if (!activity.isEditing()) {
                    MessageBus.getInstance().dispatchMessage(activity, new BBMessage(1504));
                }
            }
        });
        if (video != null) {
            item.bind(video);
        }
        return item;
    }
}
