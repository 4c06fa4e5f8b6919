/*
 * Shows the current page of videos in a list and caches a video when its row is tapped.
 * loadPageData takes the current page's list from pageVideoLists, gives it to the adapter with the
 * playing video id, and then shows either the list or the empty view. createAdapter and
 * createListView supply the adapter and the ListView the base fragment uses. The click listener
 * passes the tapped video to cacheVideo with a callback that updates the title and redraws the
 * rows.
 */
package com.quavolin.android.client.downloadpage.album;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;

import lib.common.base.log.LogUtil;
import app.common.client.module.download.page.DownloadPageCallback;

public class DownloadVideoListFragment extends BaseDownloadPageFragment implements DownloadPageCallback {
	public ListView videoListView;
	public VideoListBean videoList = new VideoListBean();

	@Override
	public void loadPageData() {
		// A page with no entry leaves videoList null, and the null check below then shows the
		// empty view.
		videoList = pageVideoLists.get(currentPage);

		if (videoList != null && videoList.size() > 0) {
			((BBBaseAdapter)adapter).setList(videoList);

			((DownloadVideosListAdapter)adapter).setCurrentVid(controller.getCurrentVid());
			adapter.notifyDataSetChanged();
			showContentView();
			locateCurrentPlayItem();
		}else {
			showEmptyView();
		}
	}

	@Override
	public void refreshAdapter() {
		if(adapter != null) {
			((BBBaseAdapter)adapter).notifyDataSetChanged();
		}
	}

	@Override
	public BBBaseAdapter createAdapter() {
		DownloadVideosListAdapter downloadVideosListAdapter = new DownloadVideosListAdapter(context);
		downloadVideosListAdapter.setDownloadInfo(controller.getDownloadInfo());
		// The field initializer has already run during construction, so the listener handed over
		// here is not null.
		downloadVideosListAdapter.setItemClickListener(itemClickListener);
		return downloadVideosListAdapter;
	}

	@Override
	public AbsListView createListView() {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.download_video_list_layout, null);
		videoListView = (ListView) layout.findViewById(R.id.detailplay_half_video_anthology_listview);
		return videoListView;
	}

	public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
			LogUtil.printWithTag("DownloadPage", "onItemClick position : "+position+" mVideoListBean.size() : "+videoList.size());
			// Skips positions past the list, for example position 5 when the list has 5 items.
			if (videoList.size() > position) {
				final VideoBean video = videoList.get(position);
				LogUtil.printWithTag("DownloadPage", "Video name : "+video.title+" video pid "+video.closurePid);
				// The callback sets the title to the cached video's name and then redraws the list
				// 500 ms later.
				cacheVideo(context,video,view,position, new Runnable() {
					@Override
					public void run() {
						controller.getTitleView().setText(video.title);
						// Refresh the list shortly after the download state has changed
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (adapter != null) ((BBBaseAdapter) adapter).notifyDataSetChanged();
							}
						}, 500L);
					}
				});
			}
		}
	};
}
