/*
 * Lists one row per album in its cursor, placed after the downloading row, and keeps the
 * batch-delete selection as album ids. Positions are list-wide: getStart returns downloadingCount,
 * and getAlbum subtracts it to find the cursor row. While the page selects all, selected stays
 * empty and every row counts as picked; toggling one row turns that into an explicit list of the
 * others. A batch delete gathers the ids from either form, clears the selection and hands the ids
 * to DownloadManager.removeAlbum.
 */
package lib.core.download.ui.list.section;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolin.android.client.component.activity.BaseBatchDelActivity;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;

import java.util.ArrayList;

import app.download.DownloadManager;
import app.main.module.download.db.DownloadContract;
import app.messagebus.bus.MessageBus;

/**
 * The albums with finished downloads, after the downloading row. Tapping an album opens its
 * finished episodes (bus 1503); in the edit state it selects the album, and a batch delete
 * removes the selected albums with their episodes and files.
 */
public class FinishedDownloadSection extends DownloadSection {
    /**
     * How many list rows come before this section, which is where its rows begin; set from
     * startPosition and returned by getStart.
     */
    public int downloadingCount;
    /**
     * Album ids picked one by one; kept empty while select-all is on, since that flag alone marks
     * every row.
     */
    public final ArrayList<String> selected = new ArrayList<>();

    public FinishedDownloadSection(BaseBatchDelActivity activity, Cursor cursor, int startPosition) {
        super(activity, cursor, startPosition);
        this.downloadingCount = startPosition;
    }

    @Override
    public int getStart() {
        return downloadingCount;
    }

    @Override
    public int getCount() {
        return hasRows() ? cursor.getCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    public DownloadAlbum getAlbum(int position) {
        // Example: with downloadingCount 1, list position 3 reads cursor row 2; a position before
        // the section or past its end fails moveToPosition and gives null.
        if (!hasRows() || !cursor.moveToPosition(position - getStart())) {
            return null;
        }
        return DownloadContract.AlbumTable.fromCursor(cursor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is an album row, so a downloading row's view is
        // never bound as an album.
        View view = convertView != null && convertView.getId() == R.id.download_album_item ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.download_album_item, parent, false);
        final DownloadAlbum album = getAlbum(position);
        if (album == null) {
            return view;
        }
        ImageView check = view.findViewById(R.id.download_album_checkbox);
        ImageView image = view.findViewById(R.id.download_album_image);
        TextView name = view.findViewById(R.id.download_album_name);
        TextView count = view.findViewById(R.id.download_album_count);
        name.setText(album.getTitle());
        count.setText(activity.getString(R.string.download_album_video_num, album.albumVideoNum));
        // The placeholder goes in first so a reused row does not keep the previous album's cover
        // while the new one loads.
        image.setImageResource(R.drawable.channel_item_placeholder);
        ImageDownloader.getInstance().download(image, album.getCoverUrl());
        check.setVisibility(activity.isEditing() ? View.VISIBLE : View.GONE);
        check.setImageResource(isSelected(album) ? R.drawable.selected_red : R.drawable.select_none);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.isEditing()) {
                    toggle(album);
                } else {
                    MessageBus.getInstance().dispatchMessage(activity, new BBMessage(1503, album));
                }
            }
        });
        return view;
    }

    private boolean isSelected(DownloadAlbum album) {
        return activity.isSelectAll() || selected.contains(album.albumId);
    }

    private void toggle(DownloadAlbum album) {
        if (activity.isSelectAll()) {
            // from "all" to all but this one
            selected.clear();
            // getAlbum takes list positions, so each cursor index is offset by getStart.
            for (int i = 0; i < getCount(); i++) {
                DownloadAlbum a = getAlbum(getStart() + i);
                if (a != null && !a.albumId.equals(album.albumId)) {
                    selected.add(a.albumId);
                }
            }
            activity.setSelectAll(false);
        } else if (!selected.remove(album.albumId)) {
            selected.add(album.albumId);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        activity.updateBatchDelView();
    }

    @Override
    public void onSelectAll() {
        // The select-all flag now covers every row, so explicit ids are dropped.
        selected.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClearSelectAll() {
        selected.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDoBatchDelete() {
        ArrayList<String> ids = new ArrayList<>();
        // Under select-all the ids come from the cursor, since selected is empty then.
        if (activity.isSelectAll()) {
            for (int i = 0; i < getCount(); i++) {
                DownloadAlbum a = getAlbum(getStart() + i);
                if (a != null) {
                    ids.add(a.albumId);
                }
            }
        } else {
            ids.addAll(selected);
        }
        // Cleared before removal so no deleted id stays picked.
        selected.clear();
        DownloadManager.removeAlbum(ids, 0);
    }

    public boolean onIsAdapterEmpty() {
        return getCount() == 0;
    }

    public int onSelectNum() {
        // Counts every album under select-all, otherwise only the ids picked.
        return activity.isSelectAll() ? getCount() : selected.size();
    }
}
