package com.quavolin.android.closureLib.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quavolin.android.client.component.activity.BBBaseActivity;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureAdManager;
import com.quavolin.android.closureLib.controller.ClosureErrorTopController;
import com.quavolin.android.closureLib.controller.ClosureGestureController;
import com.quavolin.android.closureLib.controller.episode.ClosureEpisodeBaseController;
import com.quavolin.android.closureLib.flow.PlayObservable;
import com.quavolin.android.closureLib.view.ClosurePlayFragment;
import com.quavolin.android.closureLib.view.ClosurePlayerView;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.constant.PlayConstant;
import com.quavolin.core.messagebus.message.BBMessage;

import app.closure.ClosurePlayerController;
import app.closure.control.ClosureController;
import app.closure.control.LoadStateController;
import app.closure.control.NextEpisodeFinder;
import app.closure.control.NonWifiTipController;
import app.closure.control.PlayerControlsController;
import app.closure.factory.ClosureFlowFactory;
import app.download.DownloadManager;
import app.helper.CollectionUtils;
import app.helper.ToastUtils2;
import app.messagebus.bus.MessageBus;
import app.player.control.LifecycleListener;
import app.player.halfdetail.AlbumHalfDetailController;
import app.player.model.notice.ClosureNoticeModel;
import app.user.UserPrefs;

/**
 * The player of the play page: it builds the parts (video views, load and error views, controls,
 * ads, the play flow) over the page's player view and answers for them. Several parts reach the
 * player under their own name (the play control, the screen and orientation controller, the ad
 * callback, the stats): those are this object. Positions are in milliseconds.
 */
public class ClosurePlayer implements LifecycleListener {
    public static final int PROGRESS_PERIOD = 1000;

    public static class SeekState {
        public boolean seekedByUser;
    }

    public BBBaseActivity activity;
    public View rootView;
    public ClosurePlayerView playerView;
    public ClosurePlayerView playerLayout;
    public ViewGroup container;
    public ClosurePlayFragment playFragment;
    public ClosurePlayFragment fragment;
    public ClosurePlayFlow flow;
    public LoadStateController loadState;
    public ClosureErrorTopController errorTopController;
    public ClosureErrorTopController errorTop;
    public PlayerControlsController controls;
    public NonWifiTipController nonWifiTip;
    public ClosureNoticeModel noticeModel = new ClosureNoticeModel();
    public PlayObservable playObservable = new PlayObservable();
    public NextEpisodeFinder nextEpisodeFinder;
    public ClosureController controller;
    public ClosureAdManager adManager;
    public ClosureGestureController gestureController;
    public ClosureEpisodeBaseController episodeController;
    public AlbumHalfDetailController halfDetailController;
    public final SeekState seekState = new SeekState();
    public final ClosurePlayer playStats = this;
    public final ClosurePlayer mReporter = this;
    public final ClosurePlayer streamSwitcher = this;
    public final ClosurePlayer uiController = this;
    public final ClosurePlayer mediaController = this;
    public final ClosurePlayer flowManager = this;

    public boolean isHalfMode = true;
    public boolean isPreview;
    public boolean isDlnaMode;
    public boolean isDlnaPlaying;
    public boolean seekDisabled;
    public boolean flowMode;
    public boolean locked;
    public boolean released;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_PERIOD);
        }
    };
    public BroadcastReceiver networkReceiver;

    /**
     * rootView holds the player view (R.id.closure_player_view); extras are the page's
     * ClosurePlayActivityConfig extras. Playback starts with start().
     */
    public ClosurePlayer(BBBaseActivity activity, View rootView, Bundle extras) {
        this.activity = activity;
        this.rootView = rootView;
        playerView = rootView.findViewById(R.id.closure_player_view);
        playerLayout = playerView;
        container = playerView;
        playFragment = new ClosurePlayFragment(this);
        fragment = playFragment;
        errorTopController = new ClosureErrorTopController(this);
        errorTop = errorTopController;
        loadState = new LoadStateController(this);
        loadState.bindLoadCallback();
        episodeController = new ClosureEpisodeBaseController(this);
        controls = new PlayerControlsController(this);
        controls.addListener(controls.getTopPanel());
        controls.addListener(controls.getProgressPanel());
        controls.addListener(controls.getVolumePanel());
        controls.addListener(controls.getSidePanel());
        gestureController = new ClosureGestureController(this);
        nonWifiTip = new NonWifiTipController(this);
        noticeModel.addObserver(nonWifiTip);
        adManager = new ClosureAdManager(this);
        controller = new ClosureController(this);
        new ClosurePlayerController(activity, this);
        flow = ClosureFlowFactory.createFlow(activity, 1, extras, this);
        flow.setPlayer(playFragment);
        flow.setFlowController(loadState);
        flow.setUiProvider(controls);
        flow.setStateNotifier(noticeModel);
        flow.setFlowListener(this);
        nextEpisodeFinder = new NextEpisodeFinder(activity, PlayConstant.PlayerType.MAIN, this);
        playObservable.addObserver(flow);
        playObservable.addObserver(controls);
        playObservable.addObserver(nextEpisodeFinder);
        registerNetworkReceiver();
    }

    public void start() {
        flow.startPlay();
    }

    public ClosurePlayFlow getFlow() {
        return flow;
    }

    public ClosurePlayFlow getPlayFlow() {
        return flow;
    }

    public LoadStateController getLoadState() {
        return loadState;
    }

    public PlayerControlsController getControls() {
        return controls;
    }

    public PlayerControlsController getControlsController() {
        return controls;
    }

    public ClosureAdManager getAdManager() {
        return adManager;
    }

    public ClosureAdManager getPauseAdController() {
        return adManager;
    }

    public ClosureAdManager getPlayerCallback() {
        return adManager;
    }

    public ClosureGestureController getGestureController() {
        return gestureController;
    }

    public ClosureController getController() {
        return controller;
    }

    public NextEpisodeFinder getNextEpisodeFinder() {
        return nextEpisodeFinder;
    }

    public app.player.info.PlayInfo getPlayInfo() {
        return flow != null ? flow.playInfo : null;
    }

    public VideoBean getCurrentVideo() {
        return flow != null ? flow.videoBean : null;
    }

    /** The play control, the screen controller and the orientation controller. */
    public ClosurePlayer getPlayControl() {
        return this;
    }

    public ClosurePlayer getScreenController() {
        return this;
    }

    public ClosurePlayer getOrientationController() {
        return this;
    }

    public ClosurePlayer getDownloadHelper() {
        return this;
    }

    /** Holds the episode controller. */
    public ClosurePlayer getControllerHolder() {
        return this;
    }

    /** The album data (album, card list, current video), the casting state and the media controller. */
    public ClosurePlayer getAlbumData() {
        return this;
    }

    public ClosurePlayer getDlnaState() {
        return this;
    }

    public ClosurePlayer getMediaController() {
        return this;
    }

    /** The player host and its player, and the play state: the play fragment. */
    public ClosurePlayer getPlayerHost() {
        return this;
    }

    public ClosurePlayFragment getPlayer() {
        return playFragment;
    }

    public ClosurePlayFragment getPlayState() {
        return playFragment;
    }

    public com.quavolin.core.bean.AlbumInfo getAlbumInfo() {
        return flow != null ? flow.albumInfo : null;
    }

    /** The detail's card list under the player; null before its episodes arrive. */
    public com.quavolin.core.bean.AlbumCardList getAlbumCardList() {
        return halfDetailController != null ? halfDetailController.getAlbumCardList() : null;
    }

    public void setDlnaMode(boolean dlnaMode) {
        isDlnaMode = dlnaMode;
    }

    /** Casting took over: the local progress stops. */
    public void onDlnaStart() {
        stopProgress();
    }

    public void enterDlnaMode() {
        isDlnaMode = true;
        stopProgress();
        controls.showControls();
    }

    public void exitDlnaMode() {
        isDlnaMode = false;
    }

    /**
     * The device's position, in seconds, on the local controls; a duration of 0 keeps the known one,
     * or the episode's own length when the local player has none.
     */
    public void updateProgress(int position, int duration) {
        int total = duration > 0 ? duration * 1000 : flow.playInfo.duration > 0 ? (int) flow.playInfo.duration : CollectionUtils.toInt(flow.videoBean.duration) * 1000;
        controls.onPositionChanged(position * 1000, total, false);
    }

    public void pause() {
        pause(false);
    }

    public void start(boolean byUser) {
        if (!isDlnaMode) resume();
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isInline() {
        return false;
    }

    public boolean isFloatingMode() {
        return false;
    }

    // ---- play control ----

    /** byUser marks a pause the user asked for; it shows the pause ad. */
    public void pause(boolean byUser) {
        playFragment.pauseRequested = byUser;
        playFragment.pause();
        if (byUser) {
            adManager.showPauseAd();
        }
    }

    public void resume() {
        playFragment.pauseRequested = false;
        adManager.hide();
        playFragment.start();
    }

    /** Leaves the page: the record is saved and the page closes. */
    public void exitPlay() {
        savePlayRecord();
        activity.finish();
    }

    public boolean isLocked() {
        return locked;
    }

    // ---- screen ----

    /** The controls stay up while a popup (the stream list) is open. */
    public boolean isHideBlocked() {
        return controls.getSidePanel().getStreamPopup().isShowing();
    }

    public void toggleFullScreen() {
        if (ToastUtils2.isFullScreen()) {
            exitFullScreen();
        } else {
            enterFullScreen();
        }
    }

    public void enterFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void exitFullScreen() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Back in half screen leaves the page. */
    public void onBack() {
        exitPlay();
    }

    /** The page's screen turned: the controls take the new layout. */
    public void onScreenChanged(boolean fullScreen) {
        isHalfMode = !fullScreen;
        if (fullScreen) {
            controls.onFullScreen();
        } else {
            controls.onHalfScreen();
        }
        playObservable.notifyObservers("ScreenObservable1");
        playFragment.refreshLayout();
    }

    // ---- events from the parts ----

    @Override
    public void onVideoChanged() {
        stopProgress();
        controls.onReset(false, ToastUtils2.isFullScreen());
        controls.onLoading();
    }

    /** The title and source the controls show, from the flow's current video. */
    public void refreshTitle() {
        if (flow == null) return;
        flow.title = !TextUtils.isEmpty(flow.videoTitle) ? flow.videoTitle
                : flow.videoBean != null ? flow.videoBean.title : flow.downloadBean != null ? flow.downloadBean.episodetitle : null;
        if (flow.videoBean != null) {
            int index = flow.videoBean.indexOfCurrentSource(flow.videoBean.source);
            flow.sourceName = index >= 0 ? flow.videoBean.sourceList.get(index).source_name : flow.videoBean.source_name;
        }
    }

    /** The seek bar was dragged: the auto-hide waits. */
    public void onSeekByUser() {
        seekState.seekedByUser = true;
    }

    /**
     * The film's first frame: the play counts, the duration is known before the controls start,
     * and the progress updates begin. While casting, the controls hear that the stream is ready
     * and the episode goes to the device instead.
     */
    public void reportStats() {
        if (isDlnaPlaying && controls.playerHelper != null) { pause(); controls.onStreamReady(); controls.playerHelper.playOther(); return; }
        if (flow.playInfo != null && !flow.playInfo.cvReported) {
            flow.reportFlowEvent("play_flow_play", -1L);
        }
        updateProgress();
        controls.onStreamReady();
        startProgress();
    }

    public void reportLaunchTime() {
        flow.reportLaunchTime();
    }

    public void onSwitchFinished() {
        flow.switchStreamType = ClosurePlayFlow.SwitchStreamType.Reopen;
    }

    /** Stops the progress updates and hides the controls; the player itself stays. */
    public void release() {
        stopProgress();
        controls.setControlsVisible(false);
    }

    public void startDownload(VideoBean bean) {
        VideoBean video = bean != null ? bean : getCurrentVideo();
        if (video == null || !"1".equals(video.download)) {
            ToastUtils2.showToastRes(R.string.half_bottom_download_unable);
            return;
        }
        DownloadManager.addAlbumVideo(activity, flow.albumInfo, video, false, false, UserPrefs.getInstance().getDownloadStream(), true, null, 0);
    }

    public void startProgress() {
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void stopProgress() {
        handler.removeCallbacks(progressTask);
    }

    /** Brings the flow's figures and the controls up to the current position. */
    public void updateProgress() {
        if (flow == null || released) return;
        long position = playFragment.getCurrentPosition();
        long duration = playFragment.getDuration();
        boolean playing = playFragment.isPlaying();
        if (playing && position > flow.playInfo.position) {
            flow.playInfo.playedTime += position - flow.playInfo.position;
        }
        flow.playInfo.position = position;
        flow.playInfo.currTime = position;
        flow.playInfo.playedDuration = flow.playInfo.playedTime;
        if (duration > 0) {
            flow.playInfo.duration = duration;
        }
        if (!playFragment.isDragging) {
            controls.onPositionChanged((int) position, (int) flow.playInfo.duration, false);
        }
    }

    /** The film ended: the next episode plays, or the record goes back to the start. */
    public void onPlayComplete() {
        stopProgress();
        flow.isCompleted = true;
        flow.reportFlowEvent("play_flow_finish", -1L);
        if (controller.playNext()) {
            return;
        }
        flow.playInfo.position = 0;
        savePlayRecord();
        controls.showControls();
    }

    /**
     * Saves where the current video is (bus 1201), for the history and for the next visit. The
     * position is kept in seconds; a finished video is kept at its start.
     */
    public void savePlayRecord() {
        if (flow == null || flow.videoBean == null || !flow.firstFrameShown) return;
        long position = flow.isCompleted ? 0 : playFragment.getCurrentPosition();
        if (position <= 0 && !flow.isCompleted) position = flow.playInfo.position;
        flow.seek = position;
        flow.savePlayRecord();
        PlayRecord record = flow.playRecord;
        if (record == null || record.closureVid == null) return;
        record.playedDuration = position / 1000;
        long duration = playFragment.getDuration();
        if (duration > 0) record.totalDuration = String.valueOf(duration / 1000);
        record.updateTime = System.currentTimeMillis();
        MessageBus.getInstance().sendMessage(new BBMessage(1201, record));
    }

    // ---- network ----

    public void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                playObservable.notifyObservers(PlayObservable.NETWORK_CHANGED);
            }
        };
        try {
            activity.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            networkReceiver = null;
        }
    }

    // ---- page lifecycle ----

    @Override
    public void onWindowFocus(boolean hasFocus) {
    }

    @Override
    public void onStart() {
        controls.onStart();
    }

    @Override
    public void onResume() {
        if (released) return;
        playFragment.onResume();
        controls.onResume();
    }

    @Override
    public void onPause() {
        savePlayRecord();
        playFragment.onPause();
        controls.pause();
    }

    @Override
    public void onStop() {
        controls.onStop();
    }

    @Override
    public void onDestroy() {
        savePlayRecord();
        released = true;
        stopProgress();
        if (networkReceiver != null) {
            try {
                activity.unregisterReceiver(networkReceiver);
            } catch (Exception ignored) {
            }
            networkReceiver = null;
        }
        flow.cancelRequests();
        flow.handler.removeCallbacksAndMessages(null);
        adManager.release();
        playFragment.release();
        loadState.release();
        controls.onDestroy();
    }
}
