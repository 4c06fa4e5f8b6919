/*
 * Grid form of the download page: the videos for currentPage from the controller's map are shown
 * through a DownloadVideosGridAdapter, with the current video marked and selected. Tapping a cell
 * hands that video to cacheVideo. The completion callback then polls on a Handler every 100 ms
 * until the download manager can find the video, and redraws the grid once it can. onDestroy drops
 * any pending polls.
 */
package com.quavolin.android.client.downloadpage.album;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;

import app.helper.Logger;
import app.download.DownloadManager;

public class DownloadVideoGridFragment extends BaseDownloadPageFragment {

    public View gridLayout;
    public GridView gridView;

    public Handler handler = new Handler();
    @Override
    public BBBaseAdapter createAdapter() {
        return new DownloadVideosGridAdapter(context);
    }

    @Override
    public AbsListView createListView() {
        // The inflated layout is kept in gridLayout, while only its GridView is returned as the
        // list view.
        gridLayout = LayoutInflater.from(context).inflate(R.layout.download_grid_layout, null);
        gridView =  (GridView)gridLayout.findViewById(R.id.detailplay_half_video_anthology_gridview);
        gridView.setOnItemClickListener(itemClickListener);
        return gridView;
    }

    @Override
    public void loadPageData() {
        VideoListBean videoList = (VideoListBean) controller.getVideoListMap().get(currentPage);
        Logger.debug("DownloadPage","loadPageData videoList " + videoList);

        // A missing or empty list for currentPage shows the error view rather than an empty grid.
        if(videoList != null && videoList.size() > 0){
            // 显示数据
            adapter.setList(videoList);
            ((DownloadVideosGridAdapter)adapter).setCurrentVid(controller.getCurrentVid());
            adapter.notifyDataSetChanged();
            showContentView();
            // Runs after the adapter has the list, so the selected index refers to items that
            // exist.
            locateCurrentPlayItem();
        }else{
            showErrorView();
        }
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final VideoListBean videoList = (VideoListBean) controller.getVideoListMap().get(currentPage);
            // The position indexes the list for currentPage directly, the same list loadPageData
            // gave the adapter.
            final VideoBean video = videoList.get(position);

            cacheVideo(context, video, view, position, new Runnable() {
                @Override
                public void run() {
                    // Poll until the video shows up in the download list, then refresh the grid
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (DownloadManager.findDownloadVideo(String.valueOf(video.collectionid), String.valueOf(video.episode), String.valueOf(video.closureVid)) != null) {
                                if(adapter != null){
                                    adapter.notifyDataSetChanged();
                                }
                            }else{
                                // Not found yet: the same Runnable posts itself again 100 ms later
                                // and keeps doing so until the lookup succeeds or onDestroy clears
                                // the handler.
                                handler.postDelayed(this, 100);
                            }
                        }
                    }, 100);
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending poll Runnable so none runs after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
