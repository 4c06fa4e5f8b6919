/*
 * Binds each VideoBean to a grid cell that shows its episode number and the download-state label
 * from DownloadVideosListAdapter.stateText, and looks selected when its closureVid matches
 * currentVid; cells reuse convertView.
 */
package com.quavolin.android.client.downloadpage.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.bean.VideoBean;


/**
 * The episodes as a grid of numbers, each marked when it is downloaded or downloading; the
 * episode playing now is highlighted.
 */
public class DownloadVideosGridAdapter extends BBBaseAdapter {
    public String currentVid;

    public DownloadVideosGridAdapter(Context context) {
        super(context);
    }

    public void setCurrentVid(String currentVid) {
        this.currentVid = currentVid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.download_grid_item, parent, false);
        VideoBean video = (VideoBean) getItem(position);
        TextView number = view.findViewById(R.id.download_grid_item_text);
        TextView state = view.findViewById(R.id.download_grid_item_state);
        number.setText(video.episode);
        // A null or empty currentVid marks no cell.
        number.setSelected(!TextUtils.isEmpty(currentVid) && currentVid.equals(video.closureVid));
        int text = DownloadVideosListAdapter.stateText(video);
        // stateText returns 0 when the episode has no download at all; the label is then hidden,
        // and setText is skipped because 0 is not a string resource id.
        state.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            state.setText(text);
        }
        // A cell is enabled only when the video's download field is exactly "1"; null or any other
        // value disables it.
        view.setEnabled("1".equals(video.download));
        return view;
    }
}
