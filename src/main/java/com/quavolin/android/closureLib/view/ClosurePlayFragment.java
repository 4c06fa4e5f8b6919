/*
 * Drives the video picture of the play page: it owns a single foreground ClosureVideoView, created
 * lazily by getForegroundVideoView, places views in the player's video container, and picks which
 * of three cores that view uses. The flow calls prepare first, which clears the pause and seek
 * flags and, for online videos, rebuilds the core from the video bean's configured core. Then
 * playUrl, playLocal or playAliUrl starts the video. start and getBufferPercentage branch on
 * coreType, while pause, seek and position queries go straight to the foreground view. The view's
 * state changes flow back to the player's controls and progress timer, and once release sets
 * released, isAttached turns false and a late Aliyun address answer is dropped.
 */
package com.quavolin.android.closureLib.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.aliyun.AliyunRenderView;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.utils.BackgroundVideoView;
import com.quavolin.android.closureLib.utils.ClosureVideoView;
import com.quavolin.android.closureLib.utils.ExoPlayerManeger;
import com.quavolin.core.alivctools.GlobalPlayerConfig;
import com.quavolin.core.bean.VideoBean;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import app.helper.ToastUtils2;
import app.lib.player.closure.view.media.VideoView;
import app.network.UrlConstants;
import app.player.control.MediaPlayerControl;
import app.player.control.PlayerActions;

/**
 * The picture of the player: it holds the video views in the player's video container, picks the
 * player core for each video (0 Aliyun, 1 ijk, 2 Exo: the video's own choice, Aliyun for Aliyun
 * videos) and is the flow's MediaPlayerControl. pauseRequested marks a pause the user asked for.
 */
public class ClosurePlayFragment implements MediaPlayerControl {
    /**
     * Core codes as they come from VideoBean.getConfigPlayCore and are stored in coreType;
     * initCore and start send every value other than 0 and 2 down the ijk branch.
     */
    public static final int CORE_ALIYUN = 0;
    public static final int CORE_IJK = 1;
    public static final int CORE_EXO = 2;

    public ClosurePlayer player;
    public FrameLayout videoContainer;
    public ClosureVideoView mForegroundView;
    /** The same view as mForegroundView. */
    public ClosureVideoView videoView;
    public BackgroundVideoView mBackgroundView;
    /**
     * Stays at ijk until prepare or playLocal calls initCore; start, getBufferPercentage and the
     * core checks all read it.
     */
    public int coreType = CORE_IJK;
    /**
     * While true, refreshState does not auto-start the player; prepare and resetView clear it.
     */
    public boolean seekInProgress;
    /**
     * When true, refreshState pauses instead of starting and seekTo(long, boolean) skips its
     * start; prepare and resetView clear it.
     */
    public boolean pauseRequested;
    public boolean isDragging;
    /**
     * Changed through setAutoPlay; refreshState only starts a stopped player while it is true.
     */
    public boolean autoPlay = true;
    /**
     * Set by release and never cleared in this class; isAttached and the Aliyun address callback
     * check it.
     */
    public boolean released;

    /** The foreground view: its player states become the controls' and the flow's events. */
    public class ForegroundView extends ClosureVideoView {
        public ForegroundView(ClosurePlayer player) {
            super(player);
        }

        @Override
        public void onStateChangeToCompleted(ClosurePlayFlow flow, PlayerActions loadState) {
            // Completion reaches the player only when a flow is given, so a completion with no
            // flow is ignored.
            if (flow != null) {
                player.onPlayComplete();
            }
        }

        @Override
        public void onStateChangeToPause(ClosurePlayFlow flow, PlayerActions loadState) {
            // The controls get state 4 on pause, against state 3 in updatePlayState.
            player.getControls().onPlayStateChanged(4);
        }

        @Override
        public void onStateChangeToError(ClosurePlayFlow flow, PlayerActions loadState) {
            // Progress updates are stopped before the controls show the error, so the timer no
            // longer runs under the error.
            player.stopProgress();
            player.getControls().onError();
        }

        /** An error with another source left moves to that source. */
        @Override
        public void retryStream(ClosurePlayFlow flow, int what, int extra) {
            flow.isNetworkAllowed();
        }
    }

    public ClosurePlayFragment(ClosurePlayer player) {
        this.player = player;
        // The container is looked up once in the player's view, so player.playerView must already
        // hold the layout; addForegroundView, addBackgroundView and clearViews all work on this
        // container.
        videoContainer = player.playerView.findViewById(R.id.closure_video_container);
    }

    public ClosureVideoView getForegroundVideoView() {
        // Created on first use; videoView is pointed at the same object here.
        if (mForegroundView == null) {
            mForegroundView = new ForegroundView(player);
            videoView = mForegroundView;
        }
        return mForegroundView;
    }

    public boolean isAliyunCore() {
        return coreType == CORE_ALIYUN;
    }

    public boolean isExoCore() {
        return coreType == CORE_EXO;
    }

    public boolean isExoPlayer() {
        return isExoCore();
    }

    /**
     * Each of these accessors creates the foreground view if needed and returns its field for one
     * core; start and getBufferPercentage null-check those same fields before using them.
     */
    public AliyunRenderView getAlivcPlayCore() {
        return getForegroundVideoView().mAliRenderView;
    }

    public ExoPlayerManeger getExoPlayCore() {
        return getForegroundVideoView().mExoplayerManager;
    }

    public VideoView getVideoView() {
        return getForegroundVideoView().mVideoView;
    }

    /** Builds a fresh view of the given core in the container; the other cores are released. */
    public void initCore(int type) {
        // coreType is set before the view is built, so start and getBufferPercentage already
        // branch on the new core.
        coreType = type;
        ClosureVideoView view = getForegroundVideoView();
        // The ijk view is only dropped by the init calls, so it is stopped here first.
        if (view.mVideoView != null) view.mVideoView.stopPlayback();
        // Code 1 and any unknown code build the ijk view through initVideoView(false).
        if (type == CORE_ALIYUN) {
            view.initAliyunPlayCore();
        } else if (type == CORE_EXO) {
            view.initExoPlayCore();
        } else {
            view.initVideoView(false);
        }
    }

    public void addForegroundView(View view) {
        // Emptying the container also removes any background view or older foreground view; the
        // view is then detached from any old parent, because Android rejects adding a view that
        // still has one.
        clearViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Index 0 puts the picture beneath anything added to the container later; it fills the
        // container and is centered.
        videoContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    public void addBackgroundView(View view) {
        // Also inserted at index 0, so a background view added after the foreground one lies
        // beneath it.
        videoContainer.addView(view, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void clearViews() {
        videoContainer.removeAllViews();
    }

    /** Brings the player to what was asked: paused after a user's pause, playing otherwise. */
    public void refreshState() {
        // There is nothing to drive before the first view exists, and in that case progress is not
        // refreshed either.
        if (mForegroundView == null) return;
        // A user's pause wins over autoPlay; otherwise the player is started only if autoPlay is
        // on, no seek is running and it is not already playing.
        if (pauseRequested) {
            pause();
        } else if (autoPlay && !seekInProgress && !isPlaying()) {
            start();
        }
        player.updateProgress();
    }

    /** Half screen shows the picture 16:9 over the page; full screen fills it. */
    public void refreshLayout() {
        // Example: in half screen with a width of 1080 the height is 1080 * 9 / 16 = 607 by
        // integer division; full screen sets the height to MATCH_PARENT.
        ViewGroup.LayoutParams params = player.playerView.getLayoutParams();
        // Without layout params there is nothing to resize.
        if (params == null) return;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ToastUtils2.isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ToastUtils2.getScreenWidth() * 9 / 16;
        player.playerView.setLayoutParams(params);
    }

    public void showPlaying() {
        // finish is called only while loading, so showing the picture twice does not finish the
        // load state twice.
        if (player.getLoadState().isLoading()) player.getLoadState().finish();
    }

    public void hidePlaying() {
        player.getLoadState().startLoading();
    }

    public void showLoading() {
        player.getLoadState().showLoading();
    }

    public void showHint() {
        Toast.makeText(player.activity, R.string.player_resume_hint, Toast.LENGTH_SHORT).show();
    }

    public void updatePlayState(ClosurePlayFlow flow) {
        // State 3 goes to the controls as the playing state; the progress timer only starts once
        // the flow reports its first frame.
        player.getControls().onPlayStateChanged(3);
        if (flow.firstFrameShown) {
            player.startProgress();
        }
    }

    public void onBackgroundError() {
        // Stops the background view and drops it, so later calls see null; release uses the same
        // path.
        if (mBackgroundView != null) {
            mBackgroundView.stopPlayback();
            mBackgroundView = null;
        }
    }

    /** A new video: the user's pause and the retry counts of the last one are dropped. */
    public void resetView() {
        pauseRequested = false;
        seekInProgress = false;
        isDragging = false;
        getForegroundVideoView().resetPlayFlag();
    }

    public void start() {
        // Only the object of the active core is started, and a missing one is skipped without
        // error.
        if (mForegroundView == null) return;
        if (isAliyunCore()) {
            if (mForegroundView.mAliRenderView != null) mForegroundView.mAliRenderView.start();
        } else if (isExoCore()) {
            if (mForegroundView.mExoplayerManager != null) mForegroundView.mExoplayerManager.start();
        } else if (mForegroundView.mVideoView != null) {
            mForegroundView.mVideoView.start();
        }
    }

    public void restartPlayback() {
        // Replays from the position getCurrentPosition reports; the foreground view already exists
        // by then, because the receiver is evaluated first.
        getForegroundVideoView().rePlay(getCurrentPosition(), false, false);
    }

    /** Seeks to progress seconds (the seek bar's unit) and plays on. */
    public void seekTo(int progressSeconds) {
        // Example: 90 from the seek bar becomes 90000 ms, and the long literal keeps large values
        // from overflowing int.
        seekTo(progressSeconds * 1000L, true);
    }

    public void seekTo(long position, boolean play) {
        if (mForegroundView == null) return;
        mForegroundView.seekTo(position);
        // A user's pause keeps the player paused after the seek. isDragging is cleared only when a
        // view exists, because the early return skips it.
        if (play && !pauseRequested) start();
        isDragging = false;
    }

    public boolean isPlaying() {
        return mForegroundView != null && mForegroundView.isPlaying();
    }

    public void onResume() {
        if (mForegroundView != null) mForegroundView.onResume();
    }

    public void onPause() {
        if (mForegroundView == null) return;
        // The view gets its lifecycle pause first, then an explicit playback pause.
        mForegroundView.onPause();
        mForegroundView.pause();
    }

    /** In a live page: not released and the page not closing. */
    public boolean isAttached() {
        // Turns false as soon as the activity is finishing, even before release.
        return !released && !player.activity.isFinishing();
    }

    public boolean isPlayerReleased() {
        return released;
    }

    public void release() {
        // released is set first, so any Aliyun address answer that arrives later is dropped by the
        // callback's check.
        released = true;
        if (mForegroundView != null) {
            mForegroundView.stopPlayback();
            mForegroundView.onDestory();
        }
        // The background view is torn down too, through the same path as a background error.
        onBackgroundError();
    }

    // ---- MediaPlayerControl ----

    /** Before a play: local files pick their core in playLocal, online videos here. */
    @Override
    public void prepare(boolean local, boolean imSeek) {
        // A new play clears a leftover pause request and seek flag, so refreshState may start it.
        pauseRequested = false;
        seekInProgress = false;
        player.refreshTitle();
        player.getControls().onLoading();
        // Local plays return before any core is built, because playLocal picks the core from the
        // file.
        if (local) return;
        VideoBean bean = player.getFlow().videoBean;
        // Without a video bean the ijk core is used.
        initCore(bean != null ? bean.getConfigPlayCore() : CORE_IJK);
    }

    @Override
    public void playUrl(String url, Map<String, String> headers, long position, boolean imSeek, boolean seekPlay) {
        getForegroundVideoView().startPlayNet(url, headers, position, imSeek, seekPlay);
    }

    @Override
    public void playLocal(String path, long position, boolean imSeek) {
        // Files the Aliyun player reports as playable get the Aliyun core and every other file
        // gets Exo; the core is rebuilt before the path is handed over.
        initCore(GlobalPlayerConfig.isAlivcPlayable(player.activity, path) ? CORE_ALIYUN : CORE_EXO);
        getForegroundVideoView().startPlayLocal(path, position);
    }

    /**
     * An Aliyun video plays the address its vid resolves to (getVideoPlayInfo, the first play
     * info's playURL); without an answer it plays the listed address.
     */
    @Override
    public void playAliUrl(final String url, final long position, final boolean imSeek, final boolean seekPlay) {
        // The flow is captured so that an answer for an earlier video can be recognised and
        // dropped.
        final ClosurePlayFlow flow = player.getFlow();
        // Caching is off, so each play asks the server for a fresh address.
        EasyHttp.get(UrlConstants.PLAY_INFO_URL).params("videoId", flow.closureVid).cacheMode(CacheMode.NO_CACHE)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        // A failed request still plays, using the listed url.
                        play(url);
                    }

                    @Override
                    public void onSuccess(String json) {
                        String playUrl = null;
                        // A missing key, a null data object or malformed JSON leaves playUrl null,
                        // and a missing playURL gives an empty string; both cases fall back to
                        // url.
                        try {
                            JSONObject data = new JSONObject(json).optJSONObject("data");
                            JSONArray infos = data.getJSONObject("playInfoList").getJSONArray("playInfo");
                            playUrl = infos.getJSONObject(0).optString("playURL");
                        } catch (Exception ignored) {
                        }
                        play(TextUtils.isEmpty(playUrl) ? url : playUrl);
                    }

                    private void play(String address) {
                        // The answer is dropped once the fragment is released, or when the player
                        // has moved on to a different flow in the meantime.
                        if (released || flow != player.getFlow()) return;
                        getForegroundVideoView().startPlayAlivc(address, position, imSeek, seekPlay);
                    }
                });
    }

    @Override
    public boolean isPaused() {
        return mForegroundView != null && mForegroundView.isPaused();
    }

    @Override
    public long getCurrentPosition() {
        return mForegroundView != null ? mForegroundView.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mForegroundView != null ? mForegroundView.getDuration() : 0;
    }

    @Override
    public void pause() {
        if (mForegroundView != null) mForegroundView.pause();
    }

    @Override
    public int getBufferPercentage() {
        if (mForegroundView == null) return 0;
        // Exo and local plays always report a full buffer of 100; Aliyun and ijk ask their core
        // and give 0 when it is missing.
        if (isExoCore() || mForegroundView.mPlayType == ClosureVideoView.PLAY_TYPE_LOCAL) return 100;
        if (isAliyunCore()) {
            return mForegroundView.mAliRenderView != null ? mForegroundView.mAliRenderView.getBufferPercentage() : 0;
        }
        return mForegroundView.mVideoView != null ? mForegroundView.mVideoView.getBufferPercentage() : 0;
    }

    @Override
    public void setMuted(boolean muted) {
        if (mForegroundView == null) return;
        if (muted) {
            mForegroundView.mute();
        } else {
            mForegroundView.resumeVolume();
        }
    }

    @Override
    public void stopPlayback() {
        // Progress stops even when no view exists.
        player.stopProgress();
        if (mForegroundView != null) mForegroundView.stopPlayback();
    }

    @Override
    public void setLocked(boolean locked) {
        // Locking also switches off touch gestures on the controls, and unlocking switches them
        // back on.
        player.locked = locked;
        player.getControls().gestureHelper.setTouchEnabled(!locked);
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** A restart of the same video: its retry counts start again. */
    @Override
    public void onReplay(boolean imSeek) {
        getForegroundVideoView().resetPlayFlag();
    }
}
