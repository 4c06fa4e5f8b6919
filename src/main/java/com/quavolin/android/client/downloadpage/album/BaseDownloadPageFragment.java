/*
 * Base fragment for one page of an album's video list in a download screen, whose hosting activity
 * must be a DownloadPageController. onAttach takes the controller, its page config and its map of
 * video lists, and installs a lazy-load hook. If the map already holds a list for currentPage,
 * refreshPage asks the subclass to render it through loadPageData. Otherwise requestCurrentPage
 * shows the loading view and asks the controller to fetch the album's list, and pageLoadCallback
 * stores the result in the controller's page store and then renders. cacheVideo hands one video to
 * the download manager, and onResume has the subclass refresh its adapter after a pause.
 */
package com.quavolin.android.client.downloadpage.album;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.quavolin.android.client.component.adapter.BBBaseAdapter;
import com.quavolin.android.client.component.fragement.LazyLoadBaseFragment;
import com.quavolin.android.client.downloadpage.R;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.DownloadPageConfig;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;

import java.util.Map;

import app.helper.DeviceUtils;
import app.helper.Logger;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.network.dispatch.signing.ResponseCallback;
import app.download.DownloadManager;
import app.common.client.module.download.page.DownloadPageCallback;
import app.common.client.module.download.page.DownloadPageController;

/**
 * 下载页面的Fragment 基类
 * */
public abstract class BaseDownloadPageFragment extends LazyLoadBaseFragment<AbsListView, BBBaseAdapter> implements DownloadPageCallback{
    public DownloadPageController controller;

    public Context context;
    public Activity activity;

    public String pageKey;
    /**
     * Kept as a string because it is also the key into the video list map; it is parsed to an int
     * only to report the page to the controller.
     */
    public String currentPage = "1";
    public Map<String,VideoListBean> pageVideoLists;
    public DownloadPageConfig pageConfig;

    public ResponseCallback<VideoListBean> pageLoadCallback = new ResponseCallback<VideoListBean>(){
        @Override
        public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean listData, DataHull hull, VolleyResponse.NetworkResponseState state) {
            super.onNetworkResponse(request, listData, hull, state);
            // A result that arrives after the hosting activity starts finishing is dropped without
            // touching any view.
            if (activity != null && activity.isFinishing()) {
                return;
            }
            if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                AlbumInfo info = controller.getAlbumInfo();
                if (info != null) {
                    // Movie and show albums both force list style 2 before the page config is
                    // built from the list; other categories keep listData's own style.
                    if (info.categoryEn != null && info.categoryEn.equals("movie")) {
                        listData.videoListStyle = 2;
                    } else if (info.categoryEn != null && info.categoryEn.equals("show")) {
                        listData.videoListStyle = 2;
                    }
                }

                DownloadPageConfig.initDownloadPageConfig(listData,true);

                // 显示数据
                int page = Integer.parseInt(currentPage);
                controller.setCurrentPage(page);

                Logger.debug("DownloadPage"," requestCurrentPage onNetworkResponse currentPage : " + currentPage);

                // The list is stored in the page store before refreshPage runs the subclass's
                // loadPageData.
                controller.getPageStore().addVideoList(listData);

                BaseDownloadPageFragment.notifyPageLoaded(BaseDownloadPageFragment.this);

                showContentView();
            } else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
                showErrorView();
                ToastUtils2.showToast(R.string.net_no);
            } else if (state == VolleyResponse.NetworkResponseState.NETWORK_ERROR) {
                //网络错误
                showErrorView();
                ToastUtils2.showToast(R.string.net_error);
            } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                showErrorView();
                ToastUtils2.showToast(R.string.get_data_error);
            }
        }
    };

    @Override
    public boolean isPullToRefreshEnabled() {
        return false;
    }

    /**
     * Static entry points used by the lazy-load hook and pageLoadCallback; they only forward to
     * the instance methods.
     */
    public static void notifyPageLoaded(final BaseDownloadPageFragment fragment){
        fragment.refreshPage();
    }

    public static void reloadPage(final BaseDownloadPageFragment fragment){
        fragment.requestCurrentPage();
    }

    public abstract void loadPageData();
    public abstract void refreshAdapter();

    public void cacheVideo(Context context, VideoBean video,View v,int position,Runnable complete) {
        // Only a video whose download flag is "1" can be cached; any other value shows an
        // explanatory toast instead.
        if (video.download.contentEquals("1")) {
            // Without a network nothing is added and only a debug line is logged; a video the
            // download manager already holds gets a toast instead of a second add.
            if(DeviceUtils.isNetworkAvailable(getActivity())){
                boolean isDownloadVideo = DownloadManager.hasDownloadVideo(String.valueOf(video.collectionid), video.episode);
                if (isDownloadVideo) {
                    ToastUtils2.showTextToast("已添加缓存列表！");
                }else{
                    // complete and position are passed through to the download manager; the grid
                    // subclass uses complete to start polling for the new entry.
                    DownloadManager.addAlbumVideo(getActivity(),controller.getAlbumInfo(), video, true, false, 1,false,complete,position);
                }

            }else{
                Logger.debug("DownloadPage","onItemClick video == null !!!!!!");
            }
        }else{
            ToastUtils2.showTextToast("因版权或其他原因无法缓存");
        }
    }

    public final void refreshPage(){
        loadPageData();
    }

    public final void requestCurrentPage(){
        Logger.debug("DownloadPage"," requestCurrentPage currentPage : " + currentPage);
        showLoadingView();
        // Fetches by the album's collectionId, not by currentPage; pageLoadCallback then stores
        // the result and renders it.
        controller.requestVideoList(controller.getAlbumInfo().collectionId,pageLoadCallback);
    }

    public void setController(DownloadPageController controller){
        this.controller = controller;
    }

    public void locateCurrentPlayItem() {
		Logger.debug("DownloadPage", "setLocationCurrentPlayItem start ");
        // Needs a current video ID and a loaded list for currentPage; the first video whose
        // closureVid equals it is selected, so a match at index 7 selects item 7.
        if(StringUtils.isEmpty(controller.getCurrentVid())){
           return;
        }else if(this.pageVideoLists == null){
            return;
        }
        VideoListBean videoList = pageVideoLists.get(String.valueOf(currentPage));
        if(videoList == null){
            return;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean video = videoList.get(i);
            if (video !=  null && video.closureVid.contentEquals(controller.getCurrentVid())) {
                setSelection(i);
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both are taken from getActivity rather than the parameter; the application context is
        // the one later used for inflation and resources.
        this.activity = getActivity();
        this.context = getActivity().getApplicationContext();
        // The cast throws ClassCastException unless the hosting activity implements
        // DownloadPageController.
        controller = (DownloadPageController)getActivity();
        pageConfig = controller.getPageConfig();
        pageVideoLists = controller.getVideoListMap();
        setOnLazyLoadListener(new LazyLoadBaseFragment.OnLazyLoadListener(){
            @Override
            public void onLazyLoad() {
                VideoListBean videoList = (VideoListBean) controller.getVideoListMap().get(currentPage);
                Logger.debug("DownloadPage"," DownloadVideoGridFragment loadPageData  currentPage " + currentPage + " videoList : " + videoList);
                if(videoList!= null){
                    notifyPageLoaded(BaseDownloadPageFragment.this);
                }else{
                    reloadPage(BaseDownloadPageFragment.this);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.bb_color_ffffff));
        Logger.debug("DownloadPage"," onCreateView view " + this.currentPage);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause refreshes the
     * adapter.
     */
    public boolean paused = false;
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("DownloadPage", "onResume isOnPause : " + paused);
        try {
            // The first resume after creation does not refresh; exceptions from the subclass's
            // refreshAdapter are caught and printed.
            if (paused) {
                paused = false;
                refreshAdapter();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("DownloadPage"," setUserVisibleHint view " + this.currentPage + " getUserVisibleHint : " + getUserVisibleHint());
    }

}
