/*
 * Backs a list of play records with one row per record. setList replaces the rows, setDeleteMode
 * shows or hides each row's check box, and checkedRecords holds the checks, matched to rows
 * through contains and so through PlayRecord equality. setAllChecked and toggleChecked refresh the
 * rows themselves; setList, setDeleteMode and clearChecked do not, so callers call
 * notifyDataSetChanged after them.
 */
package com.quavolin.android.client.playrecord.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.quavolin.android.client.playrecord.R;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.PlayRecordList;

/**
 * The rows of the history page: cover, title, episode and where playback stopped. In delete mode
 * each row shows a check box; checkedRecords holds the checked records.
 */
public class RecordBaseListAdapter extends BaseAdapter {

    /**
     * Told when the user checks or unchecks one row.
     */
    public interface OnItemSelectListener {
        void onItemSelected(PlayRecord record);

        void onItemDeselected(PlayRecord record);
    }

    /**
     * Public so callers can read the checked records; setList trims it to the records still shown.
     */
    public final PlayRecordList checkedRecords = new PlayRecordList();
    private final Context context;
    private final OnItemSelectListener selectListener;
    /**
     * Never null, because setList swaps null for an empty list, so getCount and getItem need no
     * check.
     */
    private PlayRecordList list = new PlayRecordList();
    private boolean deleteMode;

    public RecordBaseListAdapter(Context context, OnItemSelectListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
    }

    /**
     * Shows list; checks on records no longer in it are dropped.
     */
    public void setList(PlayRecordList records) {
        list = records == null ? new PlayRecordList() : records;
        // Keeps a check only if an equal record is in the new list: checked {A, B} with a new list
        // [B, C] leaves {B}.
        checkedRecords.retainAll(list);
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public void clearChecked() {
        checkedRecords.clear();
    }

    /**
     * allChecked checks every row; otherwise isCancelAll unchecks every row, and without it the
     * checks stay as they are.
     */
    public void setAllChecked(boolean allChecked, boolean isCancelAll) {
        if (allChecked) {
            for (PlayRecord record : list) {
                // Skipping records already checked avoids duplicates; a duplicate would keep the
                // row checked after toggleChecked removed one copy.
                if (!checkedRecords.contains(record)) {
                    checkedRecords.add(record);
                }
            }
        } else if (isCancelAll) {
            checkedRecords.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the check of one row and tells the listener.
     */
    public void toggleChecked(PlayRecord record) {
        // remove returns true only when the record was checked, so this one call both tests the
        // check and clears it.
        if (checkedRecords.remove(record)) {
            if (selectListener != null) {
                selectListener.onItemDeselected(record);
            }
        } else {
            checkedRecords.add(record);
            if (selectListener != null) {
                selectListener.onItemSelected(record);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PlayRecord getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change whenever setList reorders the rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps the last record's values, so every view below is set on each call,
        // including the check box's visibility and state.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_record, parent, false);
        }
        PlayRecord record = getItem(position);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.record_item_check);
        check.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        check.setChecked(checkedRecords.contains(record));

        TextView title = (TextView) convertView.findViewById(R.id.record_item_title);
        // An empty or null title falls back to closureAlbumTitle.
        title.setText(TextUtils.isEmpty(record.title) ? record.closureAlbumTitle : record.title);

        String progress = context.getString(R.string.record_watched_to, formatTime(record.playedDuration));
        if (!TextUtils.isEmpty(record.episode)) {
            // The episode label goes before the watched time, two spaces apart, only when episode
            // is not empty.
            progress = context.getString(R.string.record_episode, record.episode) + "  " + progress;
        }
        ((TextView) convertView.findViewById(R.id.record_item_progress)).setText(progress);

        ImageView cover = (ImageView) convertView.findViewById(R.id.record_item_cover);
        // img300 is preferred over img; with neither, the placeholder is set directly, which also
        // replaces a reused row's old cover.
        String img = TextUtils.isEmpty(record.img300) ? record.img : record.img300;
        if (TextUtils.isEmpty(img)) {
            cover.setImageResource(R.drawable.bb_default_placeholder);
        } else {
            GlideUtils.getInstance().LoadNewContextBitmap(context, img, cover, R.drawable.bb_default_placeholder,
                    R.drawable.bb_default_placeholder, GlideUtils.LOAD_BITMAP);
        }
        return convertView;
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    static String formatTime(long seconds) {
        // Negative input shows as 0:00. For example, 125 gives 2:05, and 3725 gives 1:02:05 (1
        // hour, 2 minutes, 5 seconds).
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format("%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
