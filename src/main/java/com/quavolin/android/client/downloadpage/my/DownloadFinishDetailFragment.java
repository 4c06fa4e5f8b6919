/*
 * Lists the finished downloads of the album named by the "albumId" argument, loaded by a
 * CursorLoader from the video table with state 4 and ordered by ord. initViews sets the title from
 * the stored album, builds the cursor adapter and then starts the loader; each load swaps the
 * cursor, shows or hides the empty tip and refreshes the batch delete bar. In edit mode a tap
 * toggles the row's selection; otherwise it sends a play request through the MessageBus.
 */
package com.quavolin.android.client.downloadpage.my;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.android.client.component.utils.CursorLoader;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.android.download.bean.DownloadAlbum;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.core.download.image.ImageDownloader;
import com.quavolin.core.messagebus.message.BBMessage;

import app.download.DownloadManager;
import app.helper.DeviceUtils;
import app.main.module.download.db.DownloadContract;
import app.main.module.download.db.DownloadDatabase;
import app.messagebus.bus.MessageBus;
import lib.base.download.ui.view.adapter.DownloadCursorAdapter;

/**
 * The finished episodes of one album (the "albumId" argument), in episode order. Tapping one plays
 * it in the player, which finds its local file; batch delete removes the selected episodes and
 * their files.
 */
public class DownloadFinishDetailFragment extends DownloadDetailBaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Loader id in the activity's LoaderManager; it has to differ from the other loaders the
     * activity starts, such as 3 in DownloadingDetailFragment.
     */
    private static final int LOADER_ID = 4;
    public DownloadCursorAdapter adapter;
    public String albumId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_detail, container, false);
    }

    @Override
    public void initViews() {
        // Without arguments albumId stays null, and the query then compares collectionId with the
        // text "null", since String.valueOf(null) gives that.
        albumId = getArguments() != null ? getArguments().getString("albumId") : null;
        DownloadAlbum album = DownloadDatabase.getInstance(context).getAlbum(albumId);
        if (album != null) {
            // When the album is not in the database no title is set.
            setNavTitle(album.getTitle());
        }
        adapter = new DownloadCursorAdapter(activity) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.download_finish_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // Each bind reads a new DownloadVideo from the cursor's current row, and the click
                // listener captures that object, so a tap acts on the video the row showed when it
                // was bound.
                final DownloadVideo video = DownloadContract.VideoTable.fromCursor(cursor);
                ImageView check = view.findViewById(R.id.download_video_checkbox);
                ImageView image = view.findViewById(R.id.download_video_image);
                TextView name = view.findViewById(R.id.download_video_name);
                TextView size = view.findViewById(R.id.download_video_size);
                TextView watch = view.findViewById(R.id.download_video_watch);
                name.setText(video.title);
                size.setText(DeviceUtils.formatSize(video.totalSize, 1));
                // The watch marker shows only while isWatch is 0.
                watch.setVisibility(video.isWatch == 0 ? View.VISIBLE : View.GONE);
                // The placeholder is set before the download request so a reused row does not keep
                // the previous video's image while the new one loads.
                image.setImageResource(R.drawable.channel_item_placeholder);
                ImageDownloader.getInstance().download(image, video.imageUrl);
                // The checkbox shows only in edit mode; its image follows whether the adapter's
                // selection holds this video.
                check.setVisibility(activity.isEditing() ? View.VISIBLE : View.GONE);
                check.setImageResource(isSelected(video) ? R.drawable.selected_red : R.drawable.select_none);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onVideoClick(video);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        activity.getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    public void onVideoClick(DownloadVideo video) {
        if (activity.isEditing()) {
            adapter.toggle(video);
            return;
        }
        ClosurePlayActivityConfig config = new ClosurePlayActivityConfig(activity)
                .createForDownload(video.pid, video.vid, String.valueOf(video.episode), video.collectionId, 1);
        MessageBus.getInstance().dispatchMessage(activity, new BBMessage(1, config));
    }

    @Override
    public DownloadCursorAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(activity, DownloadContract.VideoTable.CONTENT_URI, null,
                "collectionId = ? and state = ?", new String[]{String.valueOf(albumId), "4"}, "ord ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (adapter == null) {
            return;
        }
        adapter.changeCursor(cursor);
        nullTipLayout.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
        // The bar is refreshed after each load so it reflects the new row count.
        activity.updateBatchDelView();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activity != null) {
            // The loader belongs to the activity's LoaderManager, not the fragment's, so it would
            // outlive this fragment unless it is destroyed here.
            activity.getSupportLoaderManager().destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void onShowEditState() {
        // Entering edit mode starts with nothing selected.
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
        // The selected videos are each removed through DownloadManager by key; afterwards the
        // selection is emptied so no removed video stays selected when edit mode ends.
        for (DownloadVideo video : adapter.getSelection()) {
            DownloadManager.removeDownload(video.getKey());
        }
        adapter.selected.clear();
        activity.exitEditState();
    }

    @Override
    public boolean onIsAdapterEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public int onSelectNum() {
        // 0 while initViews has not built the adapter yet.
        return adapter == null ? 0 : adapter.getSelection().size();
    }
}
