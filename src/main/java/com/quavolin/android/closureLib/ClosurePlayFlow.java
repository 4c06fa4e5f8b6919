/*
 * Runs playback for one episode of a collection. requestPlayFlow is the entry point:
 * VideoListLoader fetches and parses the episode list, handleVideoList picks the video,
 * applyVideoBean copies its ids into the flow, and requestVideoUrl resolves an address that
 * startPlayerIfReady and startPlayerFromUrl hand to the player. A file already on disk is played
 * through playLocalFile instead. Shared state is read and written at every step of that path: the
 * inherited ids, seek, playInfo, urlInfo and flags, plus videoBean, videoList and playRecord here.
 * checkLocalVideo, for instance, sets localFilePath and isOffline, which playLocalFile then reads.
 * Network changes come in through update(), and retries, source switches and seeks all lead back
 * into requestPlayFlow or requestVideoUrl.
 */
package com.quavolin.android.closureLib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.album.message.PlayRecordQuery;
import app.album.parser.UrlParser;
import app.album.util.EpisodeFetcher;
import app.album.util.IdGenerator;
import app.closure.control.PlayerControlsController;
import app.closure.stats.PlayErrorReporter;
import app.closure.stats.DeviceIdUtil;
import app.download.DownloadManager;
import app.helper.DeviceUtils;
import app.helper.DeviceUtils2;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.StringUtils;
import app.helper.ToastUtils2;
import app.helper.TipUtils;
import app.helper.VideoQuality;
import app.messagebus.bus.MessageBus;
import app.network.dispatch.RequestQueue;
import app.network.dispatch.RequestManager;
import app.network.dispatch.ThreadUtils;
import app.network.ApiUrls;
import app.network.UrlConstants;
import app.network.UrlResultCallback;
import app.response.episode.EpisodeVideoListParser;
import app.network2.AppConfig;
import app.network2.ConfigStore;
import app.player.control.LifecycleListener;
import app.player.control.MediaPlayerControl;
import app.player.control.PlayerActions;
import app.player.info.PlayInfo;
import app.player.model.notice.ClosureNoticeModel;
import app.user.UserPrefs;
import app.platform.common.stats.EventTracker;
import app.analytics.ipc.TimeSpan;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.closureLib.flow.PlayObservable;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumCardList;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.DownloadDBListBean;
import com.quavolin.core.bean.GSMInfo;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.TimestampBean;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.constant.PlayConstant;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.messagebus.message.BBResponseMessage;
import com.quavolin.core.network.volley.VolleyRequest;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 自制片业务流程
 */
public class ClosurePlayFlow<T> extends ClosurePlayBaseFlow implements Observer {
    public PlayerControlsController uiProvider;
    /**
     * Receives string notifications from the network handlers and resetPlayer, which call it
     * without a null check, so setStateNotifier must run before any of them.
     */
    public ClosureNoticeModel stateNotifier;
    /**
     * Set through setPlayer; startPlay does nothing while this is null.
     */
    public MediaPlayerControl player;
    /**
     * Called back through handler.post from updateVideoInfo, so onChange runs after
     * updateVideoInfo has returned.
     */
    public FlowChangeListener changeListener;
    /**
     * Every error, loading, jump and tip screen goes through this; most callers use it without a
     * null check.
     */
    public PlayerActions flowController;
    /**
     * Told about a new video by startPlayback when it is not null.
     */
    public LifecycleListener flowListener;
    /**
     * Built on the first parsed request and kept afterwards; every request re-initialises it
     * through init with the current ids.
     */
    public UrlParser urlParser;
    public VideoBean videoBean;  //当前播放视频
    public VideoListBean videoList; //剧集列表
    /**
     * Resume data for the current video; checkPlayRecord loads it, savePlayRecord builds or
     * refills it, and resetPlayer clears it to null.
     */
    public PlayRecord playRecord;
    /**
     * Progress marker; requestPlayFlow, requestVideoUrl, reportLaunchTime and reportFlowEvent each
     * overwrite it.
     */
    public FlowStage stage;

    /**
     * Notified, via the handler, whenever updateVideoInfo takes a new video.
     */
    public interface FlowChangeListener {
        void onChange();
    }

    /**
     * All arguments go to the base flow; the collaborators declared here stay null until their
     * setters are called.
     */
    public ClosurePlayFlow(Context context, int bundleData, Bundle bundle, ClosurePlayer player) {
        super(context,bundleData,bundle,player);
    }

    /**
     * 请求播放流程
     */
    public final void requestPlayFlow() {
        // Flags are cleared before anything else, so a new run never inherits the offline or
        // play-attempt state of the previous one.
        resetFlags();
        // Flow id is the collection id joined to the current server time, so each run gets a fresh
        // id; the 1L multiplication widens the time to long.
        flowId = collectionId + "_" + TimestampBean.getTm().getCurServerTime() * 1L;
        PlayErrorReporter.report("10", closurePlayer.getFlow());
        stage = FlowStage.RequestVideoList;
        Map<String, String> map = new HashMap<String, String>();
        map.put("stage", "RequestVideoList");
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
        // 防盗版
        if (ConfigInfoBean.isNeedProxyForbidden(context)) {
            showDataError();
            return;
        }

        // Launch mode 2 skips the episode list and the local-file check and goes straight to
        // address resolution with the current fields.
        if (launchMode == 2) {
            requestVideoUrl("p");
            return;
        }
        // Besides returning the result, checkLocalVideo sets localFilePath and isOffline, which
        // the later steps rely on.
        if (!checkLocalVideo(collectionId, episode)) {
            // For source 4 the list is skipped; if pid is empty but albumId is set, albumId is
            // used as pid before the address request.
            if (CollectionUtils.toInt(source) == 4) {
                if (TextUtils.isEmpty(pid) && !StringUtils.isEmpty(albumId)) {
                    pid = albumId;
                }
                requestVideoUrl("p");
            } else {
                new VideoListLoader().requestVideoList();
            }
        } else {
            // The local file starts at once, and the list is still loaded so the episode UI gets
            // filled; handleVideoList then finds the local copy again and skips the address
            // request.
            playLocalFile();
            new VideoListLoader().requestVideoList();
        }
        // The start event is only sent when a video id is already known at this point.
        if (!TextUtils.isEmpty(closureVid))
            reportFlowStart();
    }

    /**
     * 请求视频列表
     */
    public class VideoListLoader {
        public int retryCount = 0;

        public VideoListLoader() {
            this.retryCount = 0;
        }

        public void requestVideoList() {
            handleNetworkLoss("request video list --- beigin", ApiUrls.getInstance().getPlaylistUrl(collectionId));

            // The list is fetched with caching disabled, so a retry always hits the network; the
            // collection id is sent as the ids parameter.
            EasyHttp.get(UrlConstants.VIDEO_PLAYLIST_URL).params("ids", collectionId).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
                @Override
                public void onError(ApiException e) {
                    // With no local copy, the error waits 5 seconds and appears only if videoList
                    // is still null by then, so a list that has arrived in the meantime suppresses
                    // it.
                    if (!checkLocalVideo(collectionId, episode)) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (videoList == null) {
                                    flowController.showError(TipUtils.getTipMessageOrRes("6001", R.string.data_request_error), "6001", "");
                                    showPlayError("6001", null);
                                    handleNetworkLoss("request video list --- fail error ", "fail");
                                }
                            }
                        }, 5000L);
                    }
                    // The failure event is sent whether or not a local copy exists.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("stage", "RequestVideoList-Fail");
                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
                }

                @Override
                public void onSuccess(String json) {
                    EpisodeVideoListParser parser = new EpisodeVideoListParser(collectionId);
                    // Parse failures and exceptions thrown inside handleVideoList are both caught
                    // here. handleVideoList stores videoList as its first step, so an exception
                    // after that point shows no error.
                    try {
                        VideoListBean bean = parser.parse(parser.getBodyData(json));
                        handleVideoList(bean);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("stage", "RequestVideoList-Success");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
                    } catch (Exception e) {
                        if (videoList == null) {
                            flowController.showError(TipUtils.getTipMessageOrRes("6001", R.string.data_request_error), "6001", "");
                            showPlayError("6001", null);
                            handleNetworkLoss("request video list --- fail error ", "fail");
                        }
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Chooses the episode to play. Example: with episode "3" and a list, the index comes from
         * getCurrentVideoIndex, and a result of -1 becomes 0 through Math.max. Without a list, "3"
         * maps to index 2.
         */
        public final void handleVideoList(VideoListBean videoList) {
            ClosurePlayFlow.this.videoList = videoList;
            int episodeIndex = 0; //默认第一集
            if (!CollectionUtils.isEmpty(episode)) {
                if (videoList != null) {
                    episodeIndex = Math.max(videoList.getCurrentVideoIndex(videoList, episode), 0);
                } else {
                    episodeIndex = Math.max(CollectionUtils.toInt(episode) - 1, 0);
                }
            }

            // Out-of-range indexes fall back to the first episode. Example: index 7 in a 5-item
            // list becomes 0.
            if (episodeIndex < 0 || episodeIndex > videoList.size() - 1) {
                episodeIndex = 0;
            }

            VideoBean bean = CollectionUtils.getItem(videoList, episodeIndex);

            // The half-screen detail panel is rebuilt from a card built from the new list before
            // the video bean is applied.
            AlbumCardList.VideoListCardBean card = videoList.convertToListCard(videoList);
            if (closurePlayer.halfDetailController != null) closurePlayer.halfDetailController.reloadController(card, albumInfo, null, false);

            applyVideoBean(bean);
            if (closurePlayer != null && closurePlayer.halfDetailController != null) {
                closurePlayer.halfDetailController.setVideoList(videoList);
            }
            // The next-episode lookup runs against the stored list and the videoBean that
            // applyVideoBean just set.
            if (closurePlayer.getNextEpisodeFinder() != null)
                closurePlayer.getNextEpisodeFinder().findNextVideo(ClosurePlayFlow.this.videoList, videoBean, null, null);
            // Checked again because applyVideoBean may have changed episode; the address is
            // requested only when nothing is on disk for that episode.
            if (!checkLocalVideo(collectionId, episode)) {
                requestVideoUrl("p");
            }
        }
    }

    /**
     * True when a record exists and either seq is empty or seq equals the record's episode.
     * Example: record episode "2" and seq "2" give true, seq "" gives true, and no record gives
     * false.
     */
    public final boolean isSameEpisode(String seq) {
        Boolean b = playRecord != null;
        return (b) && (!CollectionUtils.isEmpty(seq)) ? seq.equals(playRecord.episode) : b;
    }

    /**
     * 设置地址和其他数据
     *
     * @param bean
     */
    public void applyVideoBean(VideoBean bean) {
        if (bean != null) {
            videoBean = bean;
            if (TextUtils.isEmpty(videoBean.closureVid)) {
                return;
            }
            updateVideoInfo(bean);
            albumId = videoBean.closurePid;
            vid = closureVid = videoBean.closureVid;
            cid = videoBean.cid;
            pid = videoBean.closurePid;
            playUrl = videoBean.playurl;
            source = videoBean.source;
            episode = videoBean.getEpisode();
            if (playRecord != null) {
                playRecord.albumId = albumId;
            }
            // savePlayRecord resets playedDuration from seek, so totalDuration is written again
            // after it on the same record.
            savePlayRecord();
            if (playRecord != null) {
                playRecord.totalDuration = videoBean.duration;
            }
            // buildTitle reads albumInfo and videoList when the bean has no title of its own.
            videoTitle = buildTitle(videoBean);
            showUrl = videoBean.showurl;
        }
    }

    /**
     * True only when the current source is found and is not the last one, and fewer than 2 retry
     * clicks have been counted. Example: 3 sources with current index 1 gives true, while index 2
     * or retryClickCount 2 gives false.
     */
    public boolean hasNextSource() {
        if (videoBean == null || videoBean.sourceList == null) {
            return false;
        }
        int curent = videoBean.indexOfCurrentSource(videoBean.source);
        boolean b = curent >= 0 && curent < (videoBean.sourceList.size() - 1) && retryClickCount < 2;
        return b;
    }

    /**
     * Does nothing unless the network type differs from the stored netType. Types 0, 1 and 2 to 4
     * have handlers. Any other type still sends the event, with an empty name, and becomes the
     * stored type.
     */
    public void onNetworkChanged() {
        int curNetWorkType = NetworkUtils.getNetworkType();
        if (netType == curNetWorkType) {
            return;
        }
        String name = "";
        switch (curNetWorkType) {
            case 0: //网络断开
                onNoNetwork();
                name = "none";
                break;
            case 1:
                onWifiNetwork();
                name = "wifi";
                break;
            case 2:
            case 3:
            case 4:
                onMobileNetwork();
                name = "mobile";
                break;
            default:
                break;
        }
        Map map2 = new HashMap();
        map2.put("net_state", name);
        MobclickAgent.onEvent(context, "switch_network_model", map2);

        netType = curNetWorkType;
    }

    /**
     * 切换至wifi网络
     */
    public final void onWifiNetwork() {
        ToastUtils2.show(TipUtils.getTipMessageOrRes("100007", R.string.play_net_iswifi_tag));
        stateNotifier.notifyObservers("PlayClosureFlowObservable11");//通知网络情况
        player.pause();
        handleNetworkLoss("重走播放流程", "切换到wifi环境");
        restartPlay(true, false);
    }

    /**
     * 切换到移动网络(2/3/4G)
     */
    public void onMobileNetwork() {
        if (videoBean != null) {//已播放
            if (launchMode != 3) {
                handleNetworkLoss("重走播放流程", "切换到非wifi环境");
                restartPlay(true, false);
            }
        } else {
            requestPlayFlow();//移动网络
        }
    }

    /**
     * 无网络
     */
    public final void onNoNetwork() {
        stateNotifier.notifyObservers("PlayClosureFlowObservable11");//通知网络情况
        if (!TextUtils.isEmpty(urlInfo.url) && player.getCurrentPosition() >= (player.getBufferPercentage() * player.getDuration()) / 100L && player.isPaused()) {
            showNetworkError();
        }
    }

    /**
     * Does nothing until an address has been resolved; otherwise it shows the error, then releases
     * the controller and stops the video view.
     */
    public void showNetworkError() {
        if (!TextUtils.isEmpty(urlInfo.url)) {
            flowController.showError(TipUtils.getTipMessageOrRes("8075", R.string.network_cannot_use_try_later), "6009", "");
            showErrorTip("0028", null);
            closurePlayer.mediaController.release();
            if (closurePlayer.playFragment != null && closurePlayer.playFragment.videoView != null) {
                closurePlayer.playFragment.videoView.stopPlayback();
            }
        }
    }

    /**
     * Any flow error code is reported before the null check. The source falls back to the video's
     * first source unless the half-screen episode controller is present, in which case the current
     * source is kept.
     */
    public void playVideo(VideoBean videoBean) {
        String tvBoxName = PlayErrorReporter.getFlowErrorCode("1", this);
        if (!StringUtils.isEmpty(tvBoxName)) {
            PlayErrorReporter.report(tvBoxName, closurePlayer.getFlow());
        }
        if (videoBean == null) {
            return;
        }

        this.videoBean = videoBean;
        if (!(closurePlayer.isHalfMode && closurePlayer.getControllerHolder() != null && closurePlayer.getControllerHolder().episodeController != null)) {
            this.source = this.videoBean.getFirstSource();
        }
        videoBean.source = source;
        this.videoBean.title = videoBean.getTitleBySource(source);

        //半屏播放选集使用
        if (closurePlayer != null && closurePlayer.halfDetailController != null) {
            closurePlayer.halfDetailController.setVideoBean(videoBean);
            closurePlayer.halfDetailController.reloadController();
            closurePlayer.halfDetailController.updateIntroTitle(source);
        }
        if (closurePlayer.getNextEpisodeFinder() != null)
            closurePlayer.getNextEpisodeFinder().findNextVideo(videoList, this.videoBean, null, null);

        // startPlayback only reloads when the video id changes or the previous play has finished;
        // the title and show URL below are updated either way.
        String videoPlayUrl = videoBean.getPlayUrlBySource(source);
        startPlayback(videoBean.closureVid, videoPlayUrl, videoBean.getEpisode());
        videoTitle = videoBean.getTitleBySource(source);
        showUrl = videoBean.showurl;
        if (closurePlayer.isHalfMode) {
            if (closurePlayer.getControllerHolder() != null && closurePlayer.getControllerHolder().episodeController != null)
                closurePlayer.getControllerHolder().episodeController.refresh();
        }
    }

    /**
     * 开始播放，改变后台监听
     *
     * @param vid
     * @param playUrl
     * @param episode
     */
    public final void startPlayback(final String vid, final String playUrl, final String episode) {
        // These two are cleared even when the same video keeps playing.
        restorePosition = -1;
        isRetry = false;
        // Reloads only for a different video id or a finished play; otherwise the call leaves
        // playback as it is.
        if (!vid.equals(closureVid) || flowController.isPlayFinished()) {
            isStarted = false;
            // resetPlayer cancels requests, stops the player and clears playRecord, so
            // savePlayRecord below builds a fresh record.
            resetPlayer(true);
            this.episode = episode;
            closureVid = vid;
            this.playUrl = playUrl;
            this.vid = vid;
            if (!(closurePlayer.isHalfMode && closurePlayer.getControllerHolder() != null && closurePlayer.getControllerHolder().episodeController != null)) {
                this.videoBean.source = this.videoBean.getFirstSource();
            }
            source = videoBean.source;
            pid = videoBean.closurePid;
            // A new PlayInfo is created before reportLaunch, because reportLaunchTime writes its
            // launch time and session id into it.
            playInfo = new PlayInfo();

            bufferIndex = 16;
            // Seek goes back to 0, so the new record's playedDuration starts at 0.
            seek = 0L;
            reportLaunch();
            savePlayRecord();
            playInfo.startTime = System.currentTimeMillis();
            flowId = collectionId + "_" + TimestampBean.getTm().getCurServerTime() * 1L;

            if (!TextUtils.isEmpty(closureVid)) {
                reportFlowStart();
            }
            closurePlayer.playFragment.resetView();
            if (flowListener != null) {
                flowListener.onVideoChanged();
            }
            if (!isLocalPlaying()) {
                flowController.showLoading();
            }
            // The local check uses the episode just assigned, so the new episode's download is
            // found rather than the old one's.
            if (!checkLocalVideo(collectionId, this.episode)) {
                requestVideoUrl("p");
            } else {
                playLocalFile();
            }
            if (closurePlayer.halfDetailController != null && !ToastUtils2.isFullScreen()) {
                closurePlayer.halfDetailController.onVideoChanged();
            }
        }
    }

    /**
     * Null is ignored so that a known album is never cleared.
     */
    public void setAlbumInfo(AlbumInfo info) {
        if (info != null) {
            albumInfo = info;
        }
    }

    /**
     * 点击重试后重新走播放流程
     */
    public void retryPlay() {
        showErrorTip(null, null);
        if (!isLocalPlaying()) {
            flowController.showLoading();
        }
        retryClickCount++;
        switch (errorState) {
            case DATA_ERROR:
                requestPlayFlow();
                break;
            case PLAY_ERROR:
                requestPlayFlow();
                break;
            default:
                requestPlayFlow();
                break;
        }
        // Set after requestPlayFlow returns, so only work that finishes later sees it; an address
        // request made synchronously inside requestPlayFlow still sees the old value.
        isRetry = true;
    }

    /**
     * 请求视频播放地址
     */
    public void requestVideoUrl(final String way) {
        PlayErrorReporter.report("100", this.closurePlayer.getFlow());
        Map<String, String> map = new HashMap<String, String>();
        map.put("stage", "RequestVideoUrl-Begin");
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
        handleNetworkLoss("request video playurl --- beigin ", "begin");
        stage = FlowStage.RequestVideoUrl;
        // urlWay is the retry click count while retrying and 0 otherwise. Example: a second retry
        // click with isRetry set gives 2.
        boolean isNeedCheckAgain = isRetry && retryClickCount > 0;
        int urlWay = isNeedCheckAgain ? retryClickCount : 0;
        // The definition is refreshed from user prefs only after definitionInfo exists.
        if (definitionInfo != null) {
            currentDefinition = IdGenerator.generate(UserPrefs.getInstance().getDefinition());
        }
        // With no playUrl there is nothing to resolve, so the flow ends with an error.
        if (!TextUtils.isEmpty(playUrl)) {
            String strSource = videoBean.source;
            Boolean bSpecialSource = (!TextUtils.isEmpty(strSource)) && //
                    (strSource.equals("qq")
                            || strSource.equals("qiyi")
                            || strSource.equals("youku")
                            || strSource.equals("mgtv")
                            || strSource.equals("pptv")
                            || strSource.equals("letv")
                            || strSource.equals("wasu")
                            || strSource.equals("sohu")
                            || strSource.equals("cntv")
                            || strSource.equals("migu")
                    );

            // The address goes through the parser when it ends in "html" or the source is one of
            // the listed names; any other address is played as given.
            boolean isParseUrl = (playUrl.endsWith("html")) || bSpecialSource;
            if (isParseUrl) {
                if (urlParser == null) {
                    urlParser = new UrlParser(pid, closureVid, videoBean.parserType, playUrl, urlWay, currentDefinition);
                }
                urlParser.init(pid, closureVid, videoBean.parserType, playUrl, urlWay, currentDefinition);
                urlParser.parse(new UrlResultCallback() {
                    @Override
                    public void getRealUrl(String string, Map<String, String> map, Map<String, String> map2, Map<String, String> map3) {
                        urlInfo.url = string;
                        urlInfo.headers = map;
                        definitionInfo.update(map3);
                        String bodyCurrentDefinition = CollectionUtils.getValue(map3, "current");
                        if (!TextUtils.isEmpty(bodyCurrentDefinition) && !bodyCurrentDefinition.equals(currentDefinition)) {
                            currentDefinition = bodyCurrentDefinition;
                            definition = VideoQuality.getQualityIndex(bodyCurrentDefinition);//切换画质后，需要重新更新画质显示
                        }

                        Map<String, String> map4 = new HashMap<String, String>();
                        map4.put("stage", "RequestVideoUrl-Success");
                        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map4);
                        handleNetworkLoss("request video playurl ---  success", string);
                        // Playback starts only when no jump handling claims the address and no
                        // downloaded copy exists.
                        if (!handleJumpLink(string, map)) {
                            if (!checkLocalVideo(collectionId, episode)) {
                                startPlayerIfReady();
                            }
                        }
                    }

                    @Override
                    public void onGetUrlError(String string, String s2) {
                        if (hasNextSource()) {
                            isNetworkAllowed();
                        } else {
                            flowController.showError(string, s2, "");
                            showPlayError(s2, "");
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("stage", "RequestVideoUrl-Fail");
                            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
                        }
                        handleNetworkLoss("request video playurl ---  fail", "errorcode=" + s2);
                    }
                }, this.playUrl, urlWay);
            } else {
                // The address is played as given, with no headers.
                urlInfo.url = playUrl;
                if (!handleJumpLink(urlInfo.url, null)) {
                    if (!checkLocalVideo(collectionId, episode)) {
                        startPlayerIfReady();
                    }
                }
            }
        } else {
            flowController.showError(TipUtils.getTipMessageOrRes("6302", com.quavolin.android.client.component.R.string.data_request_error), "6003", "");
            showPlayError("6302", "");
        }
    }

    /**
     * Called at the start of every run so that state from the last attempt does not leak into the
     * next one.
     */
    public void resetFlags() {
        isPlayingUrl = false;// 重置是否是播放时的播放地址的标志
        canReplay = true;// 重置是否可重播机制的标志
        isPlayAttempt = false;
        isOffline = false;
    }

    /**
     * 重新播放
     *
     * @param isReplay
     */
    public void restartPlay(boolean isReplay, boolean isImSeek) {
        isRetry = true;
        restorePosition = -1;
        this.isImSeek = isImSeek;
        restorePosition = (int) playInfo.seekPosition;

        cancelRequests();
        if (!isLocalPlaying()) {
            player.pause();
            player.stopPlayback();
            showErrorTip(null, null);
        }

        // The launch type records why playback restarted: 2 for an instant seek, 3 otherwise.
        // retryCount then gives reportLaunchTime a new session id suffix.
        if (this.isImSeek) {
            playInfo.launchType = 2;
        } else {
            playInfo.launchType = 3;
        }
        playInfo.retryCount++;

        flowController.showLoading();
        savePlayRecord();
        if (playRecord != null) {
            // savePlayRecord just reset playedDuration from seek, so the played time in
            // milliseconds replaces it. Example: 125400 becomes 125 seconds.
            if (playInfo != null && playInfo.playedTime > 0) {
                playRecord.playedDuration = playInfo.playedTime / 1000;
            }
        }
        player.onReplay(isImSeek);
        requestPlayFlow();
    }

    /**
     * 跳转到指定位置后重新播放
     *
     * @param isReplay
     */
    public void seekAndRestart(boolean isReplay, boolean isImSeek, long mseek) {
        restorePosition = -1;
        playInfo.seekPosition = mseek;
        seek = mseek;
        restartPlay(isReplay, isImSeek);
    }

    /**
     * 切换视频源
     */
    public void switchSource(String source, String serverTitle) {
        reportLaunch();
        isStarted = false;
        resetPlayer(true);
        vid = closureVid;
        this.source = source;
        videoBean.source = source;
        bufferIndex = 16;

        savePlayRecord();
        if (playRecord != null) {
            if (playInfo != null && playInfo.playedTime > 0) {
                playRecord.playedDuration = playInfo.playedTime / 1000;
                Logger.log("kaito", "切换播放源" + source + "，记录播放记录：" + playRecord.playedDuration + " mseek：" + seek + " mPlayInfo.currTime：" + playInfo.currTime);
            }
        }
        //获取地址并且更新videoBean

        playUrl = videoBean.getPlayUrlBySource(source);
        if (videoBean != null) {
            if (!TextUtils.isEmpty(serverTitle)) {
                videoBean.title = serverTitle;
            }
            videoBean.playurl = videoBean.getPlayUrlBySource(source);
            videoTitle = videoBean.title;
        }

        flowId = collectionId + "_" + TimestampBean.getTm().getCurServerTime() * 1L;

        if (!TextUtils.isEmpty(closureVid)) {
            reportFlowStart();
        }
        // Loading is shown only for online playback that is not already loading.
        if (!isLocalPlaying() && !flowController.isLoading()) {
            flowController.showLoading();
        }
        if (!checkLocalVideo(collectionId, episode)) {
            requestVideoUrl("p");
        } else {
            playLocalFile();
        }
    }

    /**
     * 切换到下一个播放源重试
     */
    public boolean isNetworkAllowed() {

        isRetry = true;
        player.stopPlayback();
        flowController.showLoading();
        if (seek <= 0 && playRecord != null && playRecord.playedDuration > 0 && !CollectionUtils.isEmpty(closureVid) && closureVid.equals(playRecord.closureVid)) {
            seek = playRecord.playedDuration * 1000;
        }
        handleNetworkLoss("重试：seek：", "" + seek);
        if (isRetry) {
            String nextSource = videoBean.getNextSource();
            handleNetworkLoss("播放失败，重试播放源", nextSource);
            switchSource(nextSource, videoBean.getTitleBySource(nextSource));
            if (closurePlayer != null && closurePlayer.halfDetailController != null) {
                closurePlayer.halfDetailController.updateIntroTitle(nextSource);
            }
            // switchSource resets isRetry through resetPlayer, so it is set again here after the
            // switch.
            isRetry = true;
        }
        return true;
    }

    public void setFlowListener(LifecycleListener listener) {
        this.flowListener = listener;
    }

    //获取下载信息后解析清晰度
    public void loadDownloadState() {
        DownloadDBListBean.DownloadDBBean downloadDBBean = DownloadManager.getDownloadBean(collectionId, episode);
        if (downloadDBBean == null) {
            return;
        }
        setDefinition(localDefinition = downloadDBBean.isHd);
    }

    /**
     * Maps the download flag to a quality index: 0 to 0, 1 to 2 and 2 to 1. Any other value leaves
     * definition unchanged.
     */
    public final void setDefinition(int isHd) {
        switch (isHd) {
            case 0:
                definition = 0;
                break;
            case 1:
                definition = 2;
                break;
            case 2:
                definition = 1;
                break;
        }
    }

    public void setFlowController(PlayerActions flowController) {
        this.flowController = flowController;
    }

    public void setUiProvider(PlayerControlsController uiProvider) {
        this.uiProvider = uiProvider;
    }

    public void setStateNotifier(ClosureNoticeModel stateNotifier) {
        this.stateNotifier = stateNotifier;
    }

    /**
     * 更新videoBean和半屏中该bean，其他信息
     *
     * @param video
     */
    public void updateVideoInfo(VideoBean video) {
        if (video == null) {
            return;
        }
        videoBean = video;
        if (closurePlayer != null && closurePlayer.halfDetailController != null) {
            closurePlayer.halfDetailController.setVideoBean(video);
        }
        cid = video.cid;
        if (changeListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    changeListener.onChange();
                }
            });

        }

        if (!StringUtils.isEmpty(video.closurePid)) { //更新专辑id
            albumId = video.closurePid;
        }
        if (!StringUtils.isEmpty(video.closureVid)) { //更新视频id
            closureVid = video.closureVid;
        }
        if (!StringUtils.isEmpty(video.episode)) {
            episode = video.getEpisode();
        }
        // A duration under 180 clears the saved position so that short videos start from the
        // beginning; a non-numeric duration goes through toInt.
        if (CollectionUtils.toInt(video.duration) < 180) {//视频时长小于3分钟，就从头播放
            if (playRecord != null) {
                playRecord.playedDuration = 0;
            }
        }
    }

    public void setPlayer(MediaPlayerControl player) {
        this.player = player;
    }


    /**
     * Marks a play attempt. When the mobile reminder applies, it finishes the controller, notifies
     * observers, pauses and returns true so the caller does not start playback.
     * onMobileDataChanged later reads isPlayAttempt.
     */
    public boolean handleNetworkLoss() {
        isPlayAttempt = true;
        if (isNetworkAllowedNow()) {
            flowController.finish();
            showErrorTip(null, null);
            stateNotifier.notifyObservers("PlayClosureFlowObservable10");
            player.pause();
            return true;
        }
        return false;
    }

    /**
     * 显示错误弹框
     *
     * @param error
     * @param alert
     */
    public void showPlayError(String error, String alert) {
        if (closurePlayer != null && closurePlayer.errorTopController != null) {
            closurePlayer.errorTopController.show(error, true, alert);
        }
    }

    public void showErrorTip(String error, String alert) {
        if (closurePlayer != null && closurePlayer.errorTopController != null) {
            closurePlayer.errorTopController.show(error, false, alert);
        }
    }

    public void notify3gUse() {
        if (NetworkUtils.isMobileNetwork()) {
            ToastUtils2.show(TipUtils.getTipMessageOrRes("100006", R.string.play_net_2g3g4g_tag));
        }
    }

    /**
     * 启动播放流程
     */
    public void startPlay() {
        reportLaunch();
        if (!(context == null || stateNotifier == null || player == null || flowController == null)) {
            handleNetworkLoss("启动播放", "aid:" + albumId + ",vid:" + vid + ",cid:" + cid + ",启动模式:" + launchMode);
            playInfo.launchType = 1;
            isStarted = true;
            flowController.showLoading();
            player.setAutoPlay(true);
            // Launch mode 2 skips the play-record lookup and resolves the address from the current
            // fields.
            if (launchMode == 2) {

                reportFlowStart();
                requestVideoUrl("p");
                return;
            }
            // checkPlayRecord always ends in requestPlayFlow, either directly or after an async
            // episode lookup.
            checkPlayRecord();
            return;
        }
        if (AppConfig.isDebug()) {
            throw new NullPointerException("album flow param is null!");
        }
    }

    /**
     * 播放本地缓存文件
     */
    public void playLocalFile() {
        int seekTime;
        if (playRecord != null && isSameEpisode(episode)) {
            getPlayRecordDuration();
            seekTime = (int) playRecord.playedDuration * 1000;
            if (seekTime == 0) {
                seekTime = (int) seek;
            }
            handleNetworkLoss("拿到最终播放地址，mseek", seek + "postion:" + seekTime);

            if (restorePosition > 0) {
                playRecord.playedDuration = restorePosition / 1000;
                seekTime = restorePosition;
                restorePosition = -1;
                handleNetworkLoss("拿到最终播放地址，mseek", seek + "postion:" + seekTime);
            }
        } else {
            if (albumInfo != null && videoBean != null && CollectionUtils.toInt(source) != 4) {
                videoTitle = videoBean.title;
                showUrl = videoBean.showurl;
            }
            seekTime = 0;
        }
        player.prepare(true, isImSeek);
        player.playLocal(localFilePath, seekTime, isImSeek);
        // The instant-seek flag is consumed here, so only one start uses it.
        isImSeek = false;
        ToastUtils2.showRes(R.string.tip_download_playing);
    }

    /**
     * 未被流量提醒拦截时开始播放
     */
    public void startPlayerIfReady() {
        if (!handleNetworkLoss()) {
            startPlayerFromUrl();
        }
    }

    /**
     * 从播放地址中设置播放
     */
    public final void startPlayerFromUrl() {
        int seekTime = 0;
        boolean isSeekPlay = false;
        if (playRecord != null) {
            getPlayRecordDuration();
            seekTime = (int) playRecord.playedDuration * 1000;
            if (seekTime == 0) {
                seekTime = (int) seek;
            }
            handleNetworkLoss("拿到最终播放地址，mseek", seek + "postion:" + seekTime);

            if (restorePosition > 0) {
                playRecord.playedDuration = restorePosition / 1000;
                seekTime = restorePosition;
                restorePosition = -1;
                isSeekPlay = true;
                handleNetworkLoss("拿到最终播放地址，mseek", seek + "postion:" + seekTime);
            }
        } else {
            if (videoBean != null && CollectionUtils.toInt(source) != 4) {
                videoTitle = videoBean.title;
            }
            if (videoBean != null) {
                showUrl = videoBean.showurl;
            }
        }
        player.prepare(false, isImSeek);
        // Videos flagged as Alivc play their address for the Ali source, and all others play the
        // resolved urlInfo address with its headers.
        boolean isAlvic = videoBean != null && videoBean.isAlivc();
        if (isAlvic) {
            String aliUrl = videoBean.getPlayUrlBySource(VideoBean.ALiSource);
            player.playAliUrl(aliUrl, seekTime, isImSeek, isSeekPlay);
        } else {
            player.playUrl(urlInfo.url, urlInfo.headers, seekTime, isImSeek, isSeekPlay);
        }
    }

    /**
     * Sets mobile playback to not allowed. A play attempt interrupted by handleNetworkLoss()
     * retries the start directly; otherwise the whole flow runs again.
     */
    public void onMobileDataChanged() {
        UserPrefs.getInstance().setMobilePlayAllowed(false);
        Logger.log("brennan", "---onChange---star3g");

        stateNotifier.notifyObservers("PlayClosureFlowObservable11");  //通知网络情况
        flowController.showLoading();
        //记录是否是用户在试图播放时的错误
        if (isPlayAttempt) {
            notify3gUse();
            Logger.log("CarrierFlow", "AlbumPlayFLow  startPlayWith3g");
            startPlayerIfReady();
        } else {
            requestPlayFlow();
        }
    }

    /**
     * 播放流程的开始
     */
    public void reportFlowStart() {
        ThreadUtils.prepare();
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                reportFlowEvent("play_flow_start", -1L);
                Map<String, String> map = new HashMap<String, String>();
                map.put("stage", "InitAction");
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
            }
        });
    }

    /**
     * 上报起播
     */
    public void reportLaunch() {
        reportLaunchTime();
    }

    /**
     * 缓冲区上传
     *
     * @param start
     * @param time
     * @param isSeek
     */
    public void reportBuffering(boolean start, long time, boolean isSeek, String sid) {
        try {
            Map map;
            String sJ;
            String seq9 = videoBean != null ? videoBean.episode : "1";
            if (start) {//开始
                map = new HashMap();
                map.put("playtype", "play");
                map.put("collectionid", collectionId);
                map.put("episode", seq9);
                map.put("vid", closureVid);
                map.put("pid", pid);
                map.put("title", videoTitle);
                map.put("source", videoBean.source);
                map.put("playmode", isOffline ? "offline" : "online");
                map.put("beginbuferTime", "" + (int) playInfo.currTime / 1000);
                MobclickAgent.onEvent(context, "play_beigin_buffer", map);
            } else {// 结束
                map = new HashMap();
                map.put("playtype", "play");
                map.put("collectionid", collectionId);
                map.put("episode", seq9);
                map.put("vid", closureVid);
                map.put("title", videoTitle);
                map.put("source", videoBean.source);
                map.put("playmode", isOffline ? "offline" : "online");
                map.put("endBuferTime", "" + (int) playInfo.currTime / 1000);
                map.put("blockTime", "" + (int) time);
                sJ = (isSeek ? "1" : "0");
                map.put("isFromHandler", sJ);
                MobclickAgent.onEvent(context, "play_end_buffer", map);
            }
        } catch (Exception e2) {

            e2.printStackTrace();
        }
    }

    /**
     * 播放成功
     *
     * @param isseek
     */
    public void reportPlaySuccess(boolean isseek, String sJ) {
        Map map;
        String typeId = "";
        String soloType = "1";
        if (albumInfo != null) {
            typeId = albumInfo.typeId;
            if (!TextUtils.isEmpty(albumInfo.soloType)) {
                soloType = albumInfo.soloType;
            }
        }

        map = new HashMap();
        map.put("event_name", "long_video_play_success");
        map.put("page", "ClosurePlayActivity");
        map.put("album_id", collectionId);
        map.put("video_id", collectionId + "_" + sJ);
        map.put("video_title", videoTitle);
        map.put("solo", isseek ? soloType : "0");
        map.put("type_id", typeId);
        map.put("source", source);
        map.put("register_time", ConfigStore.getRegisterTime(BloomBaseApplication.getInstance()));
        EventTracker.track(context, map);
    }

    /**
     * 将存在数据库的播放记录和界面传入的数据进行整合
     */
    public final void restorePlayRecord() {
        videoTitle = playRecord.title;
        if (seek > 0) {
            playRecord.playedDuration = seek / 1000;
        } else if (playRecord.playedDuration > 0) {
            seek = playRecord.playedDuration * 1000;
        }

        // The stored video id is taken only when the flow has none or holds "0".
        if ((CollectionUtils.isEmpty(closureVid) || closureVid.equals("0")) && !TextUtils.isEmpty(playRecord.closureVid)) {
            vid = playRecord.videoId;
            closureVid = playRecord.closureVid;
        }

        if (CollectionUtils.isEmpty(episode) && !TextUtils.isEmpty(playRecord.episode)) {
            episode = playRecord.episode;
        }
    }

    /**
     * 上报播放流程事件
     */
    public void reportFlowEvent(String event, long time) {
        try {
            if (playInfo == null) {
                Logger.print("play info is null");
                return;
            }
            TimeSpan span = new TimeSpan();
            span.setEnd(System.currentTimeMillis());
            span.setStart(playInfo.flowStartTime);
            String seq = videoBean != null ? videoBean.episode : "1";
            String videoSource = videoBean != null ? videoBean.source : source;
            Map map = new HashMap();
            map.put("playtype", "play");
            map.put("collectionid", collectionId);
            map.put("episode", seq);
            map.put("vid", closureVid);
            map.put("title", videoTitle);
            map.put("source", videoSource);
            map.put("playmode", isOffline ? "offline" : "online");
            map.put("ip", NetworkUtils.getIpAddress());
            // Location is added only when GSM info is available.
            GSMInfo info = DeviceUtils.getGsmInfo(BloomBaseApplication.getInstance());
            if (info != null) {
                map.put("lon&lat", info.longitude + "_" + info.latitude);
            }
            if (event.equals("play_flow_start")) {
                MobclickAgent.onEvent(context, "play_flow_start", map);
            } else if (event.equals("play_flow_play")) {
                Logger.log("zqm", "上报CV");
                MobclickAgent.onEvent(context, "play_flow_play", map);
                playInfo.cvReported = true;
                stage = FlowStage.ContentView;
                Map<String, String> map1 = new HashMap<String, String>();
                map1.put("stage", "PLAY_ACTION");
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map1);
                boolean isSolo = false;
                if (albumInfo != null) {
                    String typeId = albumInfo.typeId;
                    isSolo = albumInfo.isSolo;
                }
                reportPlaySuccess(isSolo, seq);
            } else if (!event.equals("play_flow_time") && event.equals("end")) {
                map.put("played_duration", new Long(playInfo.playedTime / 1000L).toString());
                map.put("finish_type", "cancel_play");
                MobclickAgent.onEvent(context, "play_flow_finish", map);
            }
            if (event.equals("play_flow_finish")) {
                map.put("played_duration", new Long(playInfo.playedTime / 1000L).toString());
                map.put("finish_type", "finish_play");
                MobclickAgent.onEvent(context, "play_flow_finish", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查是否有本地缓存视频
     */
    public boolean checkLocalVideo(String id, String seq) {
        if (TextUtils.isEmpty(id) && StringUtils.isEmpty(seq)) {
            return false;
        }
        DownloadDBListBean.DownloadDBBean bean = DownloadManager.getDownloadBean(id, seq);
        downloadBean = bean;
        if (bean != null && bean.filePath != null) {
            if (!new File(downloadBean.filePath).exists()) {
                // The entry points to a missing file, so it is removed, under collectionId and
                // episode from the fields, and the online path is taken.
                handleNetworkLoss("缓存视频已被删除，走在线流程", "");
                DownloadManager.removeDownload(collectionId + "_" + episode);
                isOffline = false;
                localFilePath = null;
                return false;
            }
            isOffline = true;
            localFilePath = downloadBean.filePath;
            DownloadManager.updateWatched(downloadBean);
            return true;
        }
        // An entry without a file path also counts as not downloaded; isOffline is left as it was.
        localFilePath = null;
        return false;
    }

    /**
     * 处理需要跳转的视频
     */
    public final boolean handleJumpLink(String url, Map<String, String> jumpLinkHeader) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean isNeedJump = videoBean.isNeedJump;
        if (isNeedJump && !TextUtils.isEmpty(videoBean.jumpLink)) {
            videoBean.jumpLinkHeader = jumpLinkHeader;
            flowController.showJump(1);
            PlayErrorReporter.report("6007", this);
            if (closurePlayer != null && closurePlayer.halfDetailController != null) {
                closurePlayer.halfDetailController.setPlayable(false);
            }
            return true;
        }
        url.startsWith("info:");
        if (isNeedJump && TextUtils.isEmpty(videoBean.jumpLink)) {
            flowController.showTip(videoBean.title, "", false);
            PlayErrorReporter.report("6008", this);
            return true;
        }
        return isNeedJump;
    }

    /**
     * 读取播放记录后请求播放流程
     */
    public final void checkPlayRecord() {
        handleNetworkLoss("检查播放记录-开始", "");
        BBResponseMessage message = MessageBus.getInstance().dispatch(new BBMessage(1202, new PlayRecordQuery("" + collectionId, false)));
        if (BBResponseMessage.checkResponseMessageValidity(message, PlayRecord.class)) {
            playRecord = (PlayRecord) message.getData();
        }
        if (isSameEpisode(episode)) {
            handleNetworkLoss("检查播放记录-结束：有播放记录", "");
            // A record without an episode has its episode fetched first. An empty result leaves
            // the record unchanged, and the flow continues inside the callback.
            if (TextUtils.isEmpty(playRecord.episode)) {
                EpisodeFetcher.fetch(playRecord.closureVid, "" + playRecord.closureSource, new EpisodeFetcher.Callback() {
                    @Override
                    public void onResult(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            playRecord.episode = result;
                            if (CollectionUtils.isEmpty(episode)) {
                                episode = result;
                            }
                        }
                        restorePlayRecord();
                        requestPlayFlow();
                    }
                });
            } else {
                restorePlayRecord();
                requestPlayFlow();
            }
            return;
        }
        handleNetworkLoss("检查播放记录-结束：无播放记录", "");
        requestPlayFlow();
    }

    /**
     * True only when the mobile reminder setting is on and the device is on a mobile network.
     */
    public boolean isNetworkAllowedNow() {
        if (!UserPrefs.getInstance().isMobileRemindEnabled()) {
            return false;
        }
        return NetworkUtils.isMobileNetwork();
    }

    /**
     * 取消专辑流程中的请求
     */
    public void cancelRequests() {
        Logger.log("brennan", "清除请求");
        RequestManager.getInstance().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                return request != null && !TextUtils.isEmpty(request.getTag()) && request.getTag().startsWith("albumFlowTag_");
            }
        });
    }

    /**
     * 根据当前视频生成播放记录
     */
    public void savePlayRecord() {
        if (videoBean == null) {
            return;
        }
        if (playRecord == null) {
            playRecord = new PlayRecord();
        }
        if (!TextUtils.isEmpty(videoBean.closureVid) && !videoBean.closureVid.equals("0")) {
            playRecord.albumId = albumId;
            if (videoBean != null) {
                playRecord.videoType = videoBean.videoType;
                playRecord.img300 = albumInfo.cover;
                playRecord.title = buildTitle(videoBean);
                playRecord.videoTypeKey = "180001";
                playRecord.channelId = videoBean.cid;
                if (!TextUtils.isEmpty(videoBean.albumPic)) {
                    playRecord.img = videoBean.albumPic;
                }
                playRecord.episode = videoBean.episode;
                playRecord.totalDuration = videoBean.duration;
                playRecord.closurePid = videoBean.closurePid;
                playRecord.closureVid = videoBean.closureVid;
                playRecord.closureAlbumTitle = albumInfo.title;
                playRecord.closureSource = CollectionUtils.toInt(source);
                playRecord.collectionID = collectionId;
            }
            playRecord.from = 2;
            // The position comes from seek in whole seconds. Example: 95000 gives 95; otherwise 0.
            if (seek > 0) {
                playRecord.playedDuration = seek / 1000;
            } else {
                playRecord.playedDuration = 0;
            }
            playRecord.videoId = vid;
            playRecord.updateTime = System.currentTimeMillis();
            // Writing a record also resets the current definition to the user's preferred one.
            definition = UserPrefs.getInstance().getDefinition();
        }
    }

    /**
     * 播放起跳时间点
     */
    public void reportLaunchTime() {
        stage = FlowStage.Launch;
        long tm = System.currentTimeMillis();
        playInfo.launchTime = tm;
        Logger.log("zqm", "起播起始时间(不包含图片点击到lanch)：" + playInfo.launchTime);
        if (TextUtils.isEmpty(playInfo.uuid)) {
            playInfo.uuid = DeviceIdUtil.getUniqueId(context);
        }
        if (playInfo.retryCount > 0) {
            playInfo.sessionUuid = playInfo.uuid + "_" + playInfo.retryCount;
        } else {
            playInfo.sessionUuid = playInfo.uuid;
        }
        playInfo.hasBlocked = false;
        playInfo.hasSeeked = false;
        playInfo.playTypeName = "play";
        String seq28 = videoBean != null ? videoBean.episode : "1";
        String source = videoBean != null ? videoBean.source : "";
        Map map = new HashMap();
        map.put("playtype", "play");
        map.put("collectionid", collectionId);
        map.put("episode", seq28);
        map.put("vid", closureVid);
        map.put("pid", pid);
        map.put("title", videoTitle);
        map.put("source", source);
        map.put("playmode", isOffline ? "offline" : "online");
        String sx = (!DeviceUtils2.isRooted() ? "0" : "1");
        map.put("isRootSystem", sx);
        MobclickAgent.onEvent(context, "play_launch", map);
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof String) {
            String string = (String) arg;
            if (TextUtils.equals(PlayObservable.NETWORK_CHANGED, string)) {
                onNetworkChanged();
            } else {
                TextUtils.equals(PlayObservable.PLAY_STATE_CHANGED, string);
            }
        }
    }

    /**
     * 专辑流程处于数据请求异常状态
     */
    public final void showDataError() {
        if (flowController != null) {
            flowController.showError(TipUtils.getTipMessageOrRes("6302", R.string.data_request_error), "9001", "");
            showPlayError("9001", "0002-8");
        }
    }

    /**
     * Requests are cancelled and queued handler callbacks dropped first, so stale results or
     * listener posts cannot act on the next video. The retry counter, record and flow id are
     * cleared, and callers such as startPlayback create a new flow id afterwards.
     */
    public void resetPlayer(boolean imSeek) {
        cancelRequests();
        handler.removeCallbacksAndMessages(null);
        player.pause();
        player.stopPlayback();
        player.setAutoPlay(imSeek);
        stateNotifier.notifyObservers("PlayClosureFlowObservable11");//通知网络情况
        videoTitle = "";
        showUrl = "";
        playImmediately = false;
        playInfo.seekPosition = 0;

        PlayConstant.VideoType mPlayType2 = videoType = PlayConstant.VideoType.restoreType(videoType);
        isCompleted = firstFrameShown = false;
        isPlayingUrl = false;
        isRetry = false;
        retryClickCount = 0;// 重置点击重试的次数
        isPlayAttempt = false;
        playImmediately = false;
        playRecord = null;
        isImSeek = false;
        videoType = PlayConstant.VideoType.restoreType(mPlayType2);

        isOffline = false;
        flowId = null;

    }

    /**
     * Holds the value that loadDownloadState stored; it keeps its default until then.
     */
    public int getLocalDefinition() {
        return localDefinition;
    }

    /**
     * The saved position in seconds, or 0 when there is no record.
     */
    public long getPlayRecordDuration() {
        long bDuration = 0;
        if (playRecord != null) {
            bDuration = playRecord.playedDuration;
        }
        Logger.log("fuck", "getPlayRecordStep=" + bDuration);
        return bDuration;
    }

    /**
     * Uses the video's own title when present. Otherwise it uses the album title, with the episode
     * appended when the list has more than one entry, for example "X 5" for episode 5 of 10.
     * Source 4 always gets the bare album title. albumInfo and videoList must be set.
     */
    public final String buildTitle(VideoBean video) {
        if (video == null) {
            return "";
        }
        String defTitle = video.title;
        if (!TextUtils.isEmpty(defTitle)) {
            return defTitle;
        }

        defTitle = albumInfo.title;
        if (videoList.size() > 1) {
            defTitle = albumInfo.title + " " + video.episode;
        }

        if (CollectionUtils.toInt(source) == 4) {
            defTitle = albumInfo.title;
        }
        return defTitle;
    }

    /**
     * Within this class only Launch, RequestVideoList, RequestVideoUrl and ContentView are
     * assigned, as each phase begins.
     */
    public enum FlowStage {
        Launch,
        RequestVideoList,
        RequestVideoUrl,
        ADPlaying,
        ADFinished,
        ContentView
    }
}
