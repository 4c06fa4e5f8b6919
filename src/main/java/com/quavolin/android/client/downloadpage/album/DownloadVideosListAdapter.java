/*
 * Binds VideoBeans to list rows with a title, a download-state word and a selected look for the
 * episode whose closureVid equals currentVid. stateText asks DownloadManager first for a finished
 * download, then for any recorded one, and the grid adapter uses it too. A row click is passed to
 * itemClickListener as an AdapterView item click.
 */
package com.quavolin.android.client.downloadpage.album;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;

import app.download.DownloadManager;

/**
 * The episodes as a list of titles (the album's title for an untitled one), each with its download
 * state; a tap goes to the item click listener.
 */
public class DownloadVideosListAdapter extends BBBaseAdapter {
    public String currentVid;
    public AlbumInfo downloadInfo;
    public AdapterView.OnItemClickListener itemClickListener;

    public DownloadVideosListAdapter(Context context) {
        super(context);
    }

    public void setCurrentVid(String currentVid) {
        this.currentVid = currentVid;
    }

    public void setDownloadInfo(AlbumInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** "已缓存" for a finished download, "缓存中" for an unfinished one, 0 for none. */
    static int stateText(VideoBean video) {
        // The album key is collectionid turned into text, used with the episode; the finished
        // check runs first, so an episode that both queries find is reported as done.
        String collectionId = String.valueOf(video.collectionid);
        if (DownloadManager.queryDownloadVideo(collectionId, video.episode) != null) {
            return R.string.download_episode_done;
        }
        if (DownloadManager.hasDownloadVideo(collectionId, video.episode)) {
            return R.string.download_episode_loading;
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false);
        VideoBean video = (VideoBean) getItem(position);
        TextView title = view.findViewById(R.id.download_list_item_title);
        TextView state = view.findViewById(R.id.download_list_item_state);
        // When downloadInfo has not been set either, the title is empty.
        String name = !TextUtils.isEmpty(video.title) ? video.title : (downloadInfo != null ? downloadInfo.title : "");
        title.setText(name);
        title.setSelected(!TextUtils.isEmpty(currentVid) && currentVid.equals(video.closureVid));
        int text = stateText(video);
        state.setText(text == 0 ? "" : view.getContext().getString(text));
        // The listener is set again on each bind so a reused row reports the position it now
        // shows; that position is passed as both position and id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped until a listener is set, and when the parent is not an
                // AdapterView, which onItemClick needs.
                if (itemClickListener != null && parent instanceof AdapterView) {
                    itemClickListener.onItemClick((AdapterView<?>) parent, view, position, position);
                }
            }
        });
        return view;
    }
}
