/*
 * Wraps three playback cores (an AliyunRenderView, an ExoPlayerManeger and an IjkVideoView held in
 * mVideoView) behind one set of playback calls, and picks the core on most calls from the
 * fragment's isAliyunCore and isExoCore flags. An init method (initAliyunPlayCore, initExoPlayCore
 * or initVideoView) must run first: each starts with onDestory, which releases the other cores,
 * and the start methods skip preparing when the core they need is null. startPlayNet,
 * startPlayLocal and startPlayAlivc store the URL, headers, seek and vid in shared fields, then
 * either ask the ad manager for a pre-roll ad or go straight to onPrevideoAdFinished, which
 * prepares the selected core. Callbacks from every core lead into the shared onFirstPlay and
 * onStateChangeTo* hooks, and into an error path whose retry state (mRetryTimes, mIsRetryFinish)
 * lasts until resetPlayFlag clears it.
 */
package com.quavolin.android.closureLib.utils;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.aliyun.player.source.VidAuth;
import com.quavolin.android.closureLib.ClosurePlayActivity;
import com.quavolin.android.closureLib.ClosurePlayBaseFlow;
import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.aliyun.AliyunRenderView;
import com.quavolin.android.closureLib.player.ClosurePlayer;
import com.quavolin.android.closureLib.view.ClosurePlayFragment;
import com.quavolin.android.closureLib.view.media.IjkVideoView;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.alivctools.GlobalPlayerConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network2.ConfigStore;
import app.user.UserPrefs;
import app.helper.CollectionUtils;
import app.helper.Logger;
import app.helper.NetworkUtils;
import app.helper.RxBus;
import app.helper.StringUtils;
import app.helper.TipUtils;
import app.helper.ToastUtils;
import app.lib.player.base.events.play.PlayProgressEvent;
import app.closure.control.LoadStateController;
import app.closure.control.PlayerControlsController;
import app.player.control.PlayerActions;
import app.player.control.PlayerEventListener;
import app.closure.stats.PlayErrorReporter;
import app.lib.player.closure.view.media.VideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Abstract base for a player's video layer: it listens to the IjkVideoView and Android MediaPlayer
 * callbacks itself, and leaves retryStream and most onStateChangeTo* hooks empty for subclasses to
 * fill in.
 */
public abstract class ClosureVideoView implements MediaPlayer.OnErrorListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoViewStateChangeListener, IMediaPlayer.OnVideoSizeChangedListener {
    /**
     * Play-type tags stored in mPlayType: startPlayLocal sets LOCAL, while startPlayNet and
     * startPlayAlivc set ONLINE. The error handlers skip source switching and retry counting for
     * LOCAL.
     */
    public static final int PLAY_TYPE_LOCAL = 0x101;
    public static final int PLAY_TYPE_ONLINE = 0x102;
    public static final int PLAY_TYPE_IMA = 0x103;
    /**
     * Ijk position in ms saved by onPause; onResume hands it to setInitPosition and seeks back to
     * it when it is above 0.
     */
    public int mPositionWhenLeave = 0;
    public int mPlayType = PLAY_TYPE_ONLINE; //默认网络
    /**
     * When true, the ijk view goes into the fragment's background container, log and record text
     * gets a prefix, and buffering events do not drive the load-state spinner.
     */
    public boolean mIsBackground = false;
    /**
     * Once set, every error callback returns early or only reports, so no further retries happen
     * until resetPlayFlag clears it.
     */
    public boolean mIsRetryFinish = false;
    /**
     * Error count shared by all cores; the MediaPlayer handler reports at 3, and the local-file
     * ijk path stops after 1.
     */
    public int mRetryTimes = 0;
    /**
     * Start position in ms for the current item. It is passed to the prepare calls, and divided by
     * 1000 for the preview helper's seconds.
     */
    public long mSeek;
    /**
     * Last position passed to seekTo.
     */
    public long mUserSeek;
    /**
     * isChange from the last start call; rePlay passes it back into startPlayNet.
     */
    public boolean mIsChangeStream = false;
    /**
     * Set by rePlay right after it has already swapped the ijk view, so
     * preloadWhenPreADPlaying(false) skips a second swap; that method clears it after one use.
     */
    public boolean mForceChangeVideoType = false;
    public float speeding = 1.0F;
    public ExoPlayerManeger mExoplayerManager;
    /**
     * Last ijk state delivered to onChange. The seek-complete handlers treat 3 as playing, and
     * onVideoSizeChanged re-dispatches from it.
     */
    public int mCurrState;
    public AliyunRenderView mAliRenderView;
    public ClosurePlayFragment mPlayFragment;
    public VideoView mVideoView;
    public Uri mPlayUri;
    public Map<String, String> mHeadMap;
    /**
     * Handler() binds to the looper of the constructing thread; ijk info callbacks post fragment
     * UI changes through it.
     */
    public Handler mHandler = new Handler();
    public ClosurePlayer mPlayer;
    /**
     * Wall-clock times of the latest ijk buffering start and end, written by the info listener.
     */
    private long startBufferTime;
    private long endBufferTime;
    private boolean isblockEnd = false;
    //vidPlay
    private String mAliVid;
    /**
     * force_seek flag from the last start call.
     */
    private boolean mForceSeek;
    /**
     * Last state reported by the Ali core; isPaused compares it with IPlayer.paused instead of
     * asking the view.
     */
    private int mAliPlayStatus;

    /**
     * The fragment is taken from the player once, and most methods later use mPlayFragment without
     * a null check.
     */
    public ClosureVideoView(ClosurePlayer player) {
        mPlayer = player;
        mPlayFragment = player.playFragment;
    }

    /**
     * Reset to false whenever ijk listeners are installed, and set to true by onPrepared for the
     * current view.
     */
    private boolean mIsIjkPrepared;

    //解析以“|”分隔的多个播放地址，先播放第一个
    private String ParseStealMutilPlayUrl(String url) {
        // Splits on a literal pipe. "a|b" stores urlList [a, b], sets urlIndex 0 and returns "a".
        // A lone "|" splits to an empty array, so the raw string is returned unchanged.
        String[] playUrls = url.split("\\|");
        if (CollectionUtils.isArrayEmpty(playUrls)) {
            return url;
        }
        // Replaces the flow's list on every call. A retry through rePlay passes the already-parsed
        // first address, so the list then holds that single entry.
        mPlayer.getFlow().urlList = new ArrayList(Arrays.asList(playUrls));
        mPlayer.getFlow().urlIndex = 0;
        return CollectionUtils.getItem(playUrls, 0);
    }

    /**
     * Runs only in the ijk branch of startPlayNet, before setInitPosition, so that the start
     * position lands on the fresh view this creates.
     */
    private void checkVideoViewTypeOnNetPlay(ClosurePlayFlow flow) {
        //当前先强制采用IjkVideoView进行播放
        changeVideoView();
        setCacheTime();
    }

    private String getVideoViewName() {
        return mIsBackground ? "后台播放器 " : "";
    }

    /**
     * The first three IjkVideoView buffer options are set only when a flow exists; the last one is
     * always set. This is re-applied after each net-play view swap and in onResume.
     */
    private void setCacheTime() {
        if (mPlayer.getFlow() != null) {
            mVideoView.setBufferConfig(2, 400);
            mVideoView.setBufferConfig(3, 1600);
            mVideoView.setBufferConfig(4, 90);
        }
        mVideoView.setBufferConfig(5, 1);
    }

    /**
     * The view goes to one of two fragment containers, depending on mIsBackground.
     */
    public void addVideoView() {
        if (mIsBackground) {
            mPlayFragment.addBackgroundView(mVideoView.getView());
        } else {
            mPlayFragment.addForegroundView(mVideoView.getView());
        }
    }

    /**
     * No-op when no ijk view exists. Otherwise it stops the old view, and onDestory clears
     * mVideoView and also releases the Ali and Exo cores. Listeners are attached before the new
     * view is added to the fragment.
     */
    public void changeVideoView() {
        if (mVideoView == null) return;
        mVideoView.stopPlayback();
        onDestory();
        mVideoView = new IjkVideoView(mPlayer.activity);
        mVideoView.setPlayerType(0);
        initVideoViewListener();
        addVideoView();
    }

    //判断播放器准备完成后是否可以开始播放
    public boolean checkWhenPrepared() {
        if (mPlayFragment.pauseRequested) {
            return false;
        }
        if (mPlayer.activity instanceof ClosurePlayActivity) {
            if (((ClosurePlayActivity) mPlayer.activity).pauseOnPrepare) {//ClosurePlayActivity时，控制自动播放
                return false;
            }
        }
        if (mPlayer.isPreview) {
            return false;
        }
        return !(mPlayer.errorTop != null && mPlayer.errorTop.isErrorShown());
    }

    /**
     * Checks Ali first, then Exo, then ijk, and returns 0 when none applies. The Ali and Exo
     * branches assume their core field is set.
     */
    public long getCurrentPosition() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            return mAliRenderView.getCurrentPosition();
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            return mExoplayerManager.getCurrentPosition();
        } else if (mVideoView != null) {
            return mVideoView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Same core order as getCurrentPosition; the result is in ms, which callers divide by 1000 for
     * seconds.
     */
    public long getDuration() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            return mAliRenderView.getDuration();
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            return mExoplayerManager.getDuration();
        } else if (mVideoView != null) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    public float getSpeeding() {
        return speeding;
    }

    /**
     * Because onDestory has just nulled mAliRenderView, a new view is built on every call and all
     * listeners are attached to it.
     */
    public void initAliyunPlayCore() {
        Logger.info("xuhan", "init aliplayer");
        onDestory();
        if (mAliRenderView == null) {
            mAliRenderView = new AliyunRenderView(mPlayer.activity);
        }
        mPlayFragment.addForegroundView(mAliRenderView);
        mAliRenderView.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW);
        // Picks the first track whose VOD format is "m3u8". With tracks [mp4 index 0, m3u8 index
        // 2], selectTrack(2) runs. Index 0 doubles as "none found", so a match at index 0 is not
        // selected explicitly.
        mAliRenderView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (mAliRenderView != null && mAliRenderView.getMediaInfo() != null) {
                    List<TrackInfo> allTracks = mAliRenderView.getMediaInfo().getTrackInfos();
                    int trackIndex = 0;
                    for (TrackInfo info : allTracks) {
                        if ("m3u8".equals(info.getVodFormat())) {
                            trackIndex = info.index;
                            break;
                        }
                    }
                    if (trackIndex != 0) {
                        mAliRenderView.selectTrack(trackIndex);
                    }
                }
                Logger.info("xuhan","aliplayer onPrepared");
                // Starts as soon as the core is prepared, without consulting checkWhenPrepared or
                // pauseRequested.
                mAliRenderView.start();
            }
        });
        // Follows the same decision tree as the Exo error listener. Network errors on non-local
        // items either count a retry or report; offline errors are ignored; and the generic report
        // at the end runs only when there is no flow, retries are finished, or the item is local.
        mAliRenderView.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger.info("xuhan","aliplayer error："+errorInfo.getMsg());
                ClosurePlayFlow flow = mPlayer.getFlow();
                if (flow != null) {
                    if (!mIsRetryFinish) {
                        //流程跟ExoPlayer错误流程一样
                        if (mPlayType != PLAY_TYPE_LOCAL) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                if (flow.hasNextSource()) {//切线
                                    // While canRetry still allows it, only the counter changes
                                    // here; the stop, report and error overlay happen once
                                    // canRetry turns false.
                                    mRetryTimes++;
                                    if (!flow.canRetry()) {//播放错误，上报错误码
                                        mIsRetryFinish = true;
                                        if(mAliRenderView!=null) {
                                            mAliRenderView.stop();
                                        }
                                        if (mPlayer.getLoadState() != null) {
                                            mPlayer.getLoadState().reportError(errorInfo.getMsg(), errorInfo.getCode().toString(), "");
                                        }
                                        if (mPlayer.errorTop != null) {
                                            mPlayer.errorTop.showError(errorInfo.getCode().toString(), true);
                                        }
                                    }
                                } else {
                                    if (mPlayer.getLoadState() != null) {
                                        mPlayer.getLoadState().reportError(errorInfo.getMsg(), errorInfo.getCode().toString(), "");
                                    }
                                    if (mPlayer.errorTop != null) {
                                        mPlayer.errorTop.showError(errorInfo.getCode().toString(), true);
                                    }
                                    //统计
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("title", flow.title);
                                    if (flow.videoBean != null) {
                                        String albumTitle = flow.videoBean.albumTitle;
                                        if (!TextUtils.isEmpty(albumTitle)) {
                                            map.put("albumtitle", albumTitle);
                                        }
                                    }
                                    MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_error_6006", map);
                                }
                            }
                            // Skips the generic report below, so each network error is reported at
                            // most once.
                            return;
                        }
                    }
                }
                // Fallback for no flow, finished retries, or local play.
                if (mPlayer.getLoadState() != null) {
                    mPlayer.getLoadState().reportError(errorInfo.getMsg(), errorInfo.getCode().toString(), "");
                }
                if (mPlayer.errorTop != null) {
                    mPlayer.errorTop.showError(errorInfo.getCode().toString(), true);
                }
            }
        });
        mAliRenderView.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // 播放器开始缓冲
                mPlayer.getLoadState().startLoading();
                Logger.info("xuhan","开始卡顿:");
            }

            @Override
            public void onLoadingProgress(int i, float v) {
            }

            @Override
            public void onLoadingEnd() {
                // 播放器缓冲结束
                Logger.info("xuhan","卡顿结束:");
                // finish runs only if loading is active, so an end without a start leaves the
                // state alone; clearing seekInProgress ends any seek the fragment is waiting on.
                if (mPlayer.getLoadState() != null && mPlayer.getLoadState().isLoading()) {
                    mPlayer.getLoadState().finish();
                }
                mPlayer.playFragment.seekInProgress = false;
            }
        });
        mAliRenderView.setOnTrackReadyListenenr(new IPlayer.OnTrackReadyListener() {
            @Override
            public void onTrackReady(MediaInfo mediaInfo) {
            }
        });
        mAliRenderView.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // 播放器状态改变
                mAliPlayStatus = newState;
                ClosurePlayFlow flow = mPlayer.getFlow();
                LoadStateController loadState = mPlayer.getLoadState();
                if (loadState != null && flow != null) {
                    // Only stopped, started and paused are mapped to hooks, and nothing happens
                    // without both a flow and a load state.
                    if (newState == IPlayer.stopped) {
                        onStateChangeToStopPlayBack(flow, loadState);
                    } else if (newState == IPlayer.started) {
                        onStateChangeToPlaying(flow, loadState);
                    } else if (newState == IPlayer.paused) {
                        onStateChangeToPause(flow, loadState);
                    }
                }
            }
        });
        mAliRenderView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // 播放完成
                mAliRenderView.setCurrentPosition(0);
                ClosurePlayFlow flow = mPlayer.getFlow();
                LoadStateController loadState = mPlayer.getLoadState();
                onStateChangeToCompleted(flow, loadState);
            }
        });
        mAliRenderView.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean info) {
                // AutoPlayStart marks autoplay, BufferedPosition and CurrentPosition cache their
                // extra values on the view, and other codes are ignored.
                if(info.getCode() == InfoCode.AutoPlayStart) {
                    //是否为autoplay情况下的start
                    mAliRenderView.autoPlayStarted = true;
                    Logger.info("xuhan","aliplayer AutoPlayStart");
                } else if(info.getCode() == InfoCode.BufferedPosition) {
                    //记录当前视频的bufferedPosition
                    long bufferedPosition = info.getExtraValue();
                    mAliRenderView.bufferedPosition = bufferedPosition;
                } else if(info.getCode() == InfoCode.CurrentPosition) {
                    //记录当前视频的currentPosition
                    mAliRenderView.setCurrentPosition(info.getExtraValue());
                    Logger.info("xuhan", "aliplayer video CurrentPosition is" + String.valueOf(info.getExtraValue()));
                }
            }
        });
        mAliRenderView.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                ClosurePlayFlow flow = mPlayer.getFlow();
                // Duration is kept in ms in the timing and as whole seconds in videoBean: 125400
                // ms becomes "125". onFirstPlay then reads these.
                flow.timing.totalDuration = mAliRenderView.getDuration();
                Logger.info("xuhan", "aliplayer onRenderingStart，video total duration is" + String.valueOf(mAliRenderView.getDuration()));
                if (flow.videoBean != null) {
                    flow.videoBean.duration = String.valueOf(mAliRenderView.getDuration() / 1000);
                }
                onFirstPlay();
            }
        });
        mAliRenderView.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {

            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

            }
        });
        mAliRenderView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                // 播放器seek 完成
                Logger.info("albumPlayLog", "seek结束");
                mPlayFragment.seekInProgress = false;
                // A pause requested during the seek is applied now; otherwise the fragment
                // refreshes unless mCurrState is 3. Only the ijk onChange writes mCurrState, so
                // under this core it holds the last ijk value.
                if (mPlayFragment.pauseRequested) {//用户点击暂停
                    pause();
                } else if (mCurrState != 3) {//用户或者系统Seek跳转
                    mPlayFragment.refreshState();
                }
            }
        });
        mAliRenderView.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bitmap, int i, int i1) {
                // 截图完成
            }
        });
        // Both STS and auth checks answer Valid to the player without refreshing anything.
        mAliRenderView.setOnVerifyTimeExpireCallback(new AliPlayer.OnVerifyTimeExpireCallback() {
            @Override
            public AliPlayer.Status onVerifySts(StsInfo stsInfo) {
                return AliPlayer.Status.Valid;
            }

            @Override
            public AliPlayer.Status onVerifyAuth(VidAuth vidAuth) {
                return AliPlayer.Status.Valid;
            }
        });
    }

    /**
     * Same pattern as initAliyunPlayCore: onDestory first, so mExoplayerManager is always null
     * here and is fetched again through getInstance before initialisation.
     */
    public void initExoPlayCore() {
        Logger.info("xuhan","init exoplayer");
        onDestory();
        if (mExoplayerManager == null) {
            mExoplayerManager = ExoPlayerManeger.getInstance(mPlayer.activity);
        }
        mExoplayerManager.initExoPlayCore(mPlayer.activity);
        mExoplayerManager.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW);
        mPlayFragment.addForegroundView(mExoplayerManager.getView());
        mExoplayerManager.setVideoLister(new PlayerEventListener() {
            @Override
            public void onPrepared() {
                // 播放器准备完成
                Logger.info("xuhan","exoplayer onPrepared");
                if(mExoplayerManager != null) {
                    mExoplayerManager.start();
                }

                ClosurePlayFlow flow = mPlayer.getFlow();
                LoadStateController loadState = mPlayer.getLoadState();
                if (loadState != null && flow != null) {
                    onStateChangeToPlaying(flow, loadState);
                }
            }

            @Override
            public void onBufferProgress(int i) {
            }

            @Override
            public void onBufferingStart() {
                Logger.info("xuhan","onBufferingStart:");
            }

            // Same rule as the other seek handlers, except that the play state comes from the
            // manager's own currenPlayState compared with 3.
            @Override
            public void onSeekComplete() {
                // 播放器seek 完成
                Logger.info("xuhan", "exoplayer seek结束");
                mPlayFragment.seekInProgress = false;
                if (mPlayFragment.pauseRequested) {//用户点击暂停
                    pause();
                } else if (mExoplayerManager.currenPlayState != 3) {//用户或者系统Seek跳转
                    mPlayFragment.refreshState();
                }
            }

            @Override
            public void onCompletion() {
                // 播放完成
                Logger.info("xuhan","exoplayer 播放结束");
                ClosurePlayFlow flow = mPlayer.getFlow();
                LoadStateController loadState = mPlayer.getLoadState();
                onStateChangeToCompleted(flow, loadState);
            }

            // Same retry and report tree as the Ali error listener, with the integer code turned
            // into a string for reportError and showError.
            @Override
            public void onError(int i, String s) {
                // 播放出错
                Logger.info("xuhan","exoplayer onError："+"errorCode"+i+" msg:"+s);
                ClosurePlayFlow flow = mPlayer.getFlow();
                if (flow != null) {
                    if (!mIsRetryFinish && mPlayType != PLAY_TYPE_LOCAL) {
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (flow.hasNextSource()) {//切线
                                mRetryTimes++;
                                if (!flow.canRetry()) {//播放错误，上报错误码
                                    mIsRetryFinish = true;
                                    if(mExoplayerManager != null) {
                                        mExoplayerManager.stop();
                                    }
                                    if (mPlayer.getLoadState() != null) {
                                        mPlayer.getLoadState().reportError(s, i + "", "");
                                    }
                                    if (mPlayer.errorTop != null) {
                                        mPlayer.errorTop.showError(i + "", true);
                                    }
                                }
                            } else {
                                if (mPlayer.getLoadState() != null) {
                                    mPlayer.getLoadState().reportError(s, i + "", "");
                                }
                                if (mPlayer.errorTop != null) {
                                    mPlayer.errorTop.showError(i + "", true);
                                }
                                //统计
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", flow.title);
                                if (flow.videoBean != null) {
                                    String albumTitle = flow.videoBean.albumTitle;
                                    if (!TextUtils.isEmpty(albumTitle)) {
                                        map.put("albumtitle", albumTitle);
                                    }
                                }
                                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_error_6006", map);
                            }
                        }
                        return;
                    }
                }
                if (mPlayer.getLoadState() != null) {
                    mPlayer.getLoadState().reportError(s, i + "", "");
                }
                if (mPlayer.errorTop != null) {
                    mPlayer.errorTop.showError(i + "", true);
                }
            }

            // Records the duration in ms and seconds when the manager exists; onFirstPlay runs
            // either way.
            @Override
            public void onRenderingStart() {
                // 播放第一帧
                Logger.info("xuhan","exoplayer 播放第一帧:");
                if (mExoplayerManager != null) {
                    ClosurePlayFlow flow = mPlayer.getFlow();
                    flow.timing.totalDuration = mExoplayerManager.getDuration();
                    Logger.info("xuhan", "exoplayer onRenderingStart，video total duration is" + String.valueOf(mExoplayerManager.getDuration()));
                    if (flow.videoBean != null) {
                        flow.videoBean.duration = String.valueOf(mExoplayerManager.getDuration() / 1000);
                    }
                }
                onFirstPlay();
            }

            @Override
            public void onLoadingChanged(boolean isLooding) {//卡顿状态变化回调
                if (!isLooding) {
                    Logger.info("xuhan","结束卡顿:");
                    if (mPlayer.getLoadState() != null && mPlayer.getLoadState().isLoading()) {
                        mPlayer.getLoadState().finish();
                    }
                    mPlayer.playFragment.seekInProgress = false;
                } else {
                    Logger.info("xuhan","开始卡顿:");
                    mPlayer.getLoadState().startLoading();
                }
            }

            @Override
            public void onPlayStatePause() {
                // 播放器状态改变
                ClosurePlayFlow flow = mPlayer.getFlow();
                LoadStateController loadState = mPlayer.getLoadState();
                if (loadState != null && flow != null) {
                    onStateChangeToPause(flow, loadState);
                }
            }
        });
    }

    /**
     * Releases every core through onDestory, then builds, wires and attaches a fresh ijk view; the
     * argument has no effect here.
     */
    public void initVideoView(boolean isPreLoad) {
        onDestory();
        mVideoView = new IjkVideoView(mPlayer.activity);
        mVideoView.setPlayerType(0);
        initVideoViewListener();
        addVideoView();
    }

    /**
     * Casts to IjkVideoView, which holds because both places that create mVideoView in this class
     * build an IjkVideoView. This class itself is registered for prepared, completion, state and
     * error callbacks.
     */
    public void initVideoViewListener() {
        mVideoView.setOnPreparedListener(this);

        mVideoView.setOnCompletionListener(this);

        mVideoView.setNewVideoViewStateChangeListener(this);

        ((IjkVideoView) mVideoView).setOnErrorListener((IMediaPlayer.OnErrorListener) this);

        ((IjkVideoView) mVideoView).setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            private long startTime = 0;

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START ||
                        what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    msg.setData(b);
                }
                // While an ad is showing, the first frame only shows the playing UI. Otherwise the
                // content setup and onFirstPlay run once per flow; a background view repeats them
                // on every rendering-start event.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//首帧渲染
                    if (mPlayer.getFlow().isAdShowing()) {
                        mPlayFragment.showPlaying();
                        return false;
                    } else if (!mPlayer.getFlow().firstFrameShown || mIsBackground) {
                        if (mPlayer.getFlow().isNeedShowHint()) {
                            mPlayFragment.showHint();
                        }
                        Logger.info("xuhan",getVideoViewName() + "onFirstPlay");
                        ClosurePlayFlow flow = mPlayer.getFlow();
                        // Duration goes into the timing in ms and into videoBean in whole seconds
                        // before onFirstPlay reads them.
                        flow.timing.totalDuration = mp.getDuration();
                        long duration2 = mp.getDuration();
                        Logger.debug("video total duration is" + String.valueOf(mp.getDuration()));
                        if (flow.videoBean != null) {
                            flow.videoBean.duration = String.valueOf(mp.getDuration() / 1000);
                        }
                        onFirstPlay();
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Buffering before the first frame is start-up loading, so it is not reported
                    // as a stall.
                    if (!mPlayer.getFlow().firstFrameShown) {
                        return false;
                    }
                    isblockEnd = false;
                    startBufferTime = System.currentTimeMillis();
                    mPlayer.getFlow().timing.bufferTime = 0;
                    Logger.info("xuhan","卡顿开始");
                    startTime = System.currentTimeMillis();
                    // A stall start is reported with 0 ms; the end reports the time since
                    // startTime, so a start at 10000 and an end at 12500 gives 2500.
                    mPlayer.getFlow().reportBuffering(true, 0, false, "-");
                    if (!mIsBackground) {
                        if (mPlayer.getLoadState() != null) {
                            mPlayer.getLoadState().startLoading();
                        }
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (!mPlayer.getFlow().firstFrameShown) {
                        return false;
                    }
                    isblockEnd = true;
                    endBufferTime = System.currentTimeMillis();
                    Logger.info("xuhan","卡顿结束");
                    mPlayer.getFlow().reportBuffering(false, System.currentTimeMillis() - startTime, false, "-");
                    if (!mIsBackground) {
                        if (mPlayer.getLoadState() != null) {
                            mPlayer.getLoadState().finish();
                        }
                    }

                } else if (what == 101) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayFragment.showPlaying();
                        }
                    });
                } else if (what == 102) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPlayFragment.hidePlaying();
                        }
                    });
                }
                // Always returns false, whichever code arrived.
                return false;
            }
        });

        ((IjkVideoView) mVideoView).setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                Logger.info("albumPlayLog", "seek结束");
                mPlayFragment.seekInProgress = false;
                if (mPlayFragment.pauseRequested) {//用户点击暂停
                    pause();
                } else if (mCurrState != 3) {//用户或者系统Seek跳转
                    mPlayFragment.refreshState();
                }
            }
        });
        Logger.info("xuhan","ijk initListener");
        //initialized
        mIsIjkPrepared = false;
    }

    /**
     * The Ali core answers from the cached mAliPlayStatus; any other case asks the ijk view and
     * returns false when there is none.
     */
    public boolean isPaused() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            return mAliPlayStatus == IPlayer.paused;
        }
        return mVideoView != null && mVideoView.isPaused();
    }

    /**
     * Same core order as getCurrentPosition; the Ali and Exo branches assume their core exists.
     */
    public boolean isPlaying() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            return mAliRenderView.isPlaying();
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            return mExoplayerManager.isPlaying();
        }
        return mVideoView != null && mVideoView.isPlaying();
    }

    /**
     * Valid only when mPlayUri is set and its string form is non-empty.
     */
    public boolean isUrlInfoValid() {
        if (mPlayUri == null) {
            return false;
        }
        if (StringUtils.isEmpty(mPlayUri.toString())) {
            return false;
        }
        return true;
    }

    /**
     * Ijk volume goes to 0 on both channels; exceptions from the media player are caught and
     * printed so muting never throws.
     */
    public void mute() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            mAliRenderView.setMute(true);
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            mExoplayerManager.setMute(true);
        } else if (mVideoView != null && mVideoView.getMediaPlayer() != null) {
            try {
                mVideoView.getMediaPlayer().setVolume(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the state first, so the seek handlers and onVideoSizeChanged see it even when no hook
     * runs. The logged labels map 3 to playing, 4 paused, -1 error, 0 idle, 5 completed, 6 stop, 7
     * enforcement and 2 prepared.
     */
    @Override
    public void onChange(int state) {
        mCurrState = state;
        ClosurePlayFlow flow = mPlayer.getFlow();
        LoadStateController loadState = mPlayer.getLoadState();
        if (loadState != null && flow != null && mVideoView != null) {
            if (state == 3) {
                Logger.info("Malone",getVideoViewName() + "STATE_PLAYING");
                onStateChangeToPlaying(flow, loadState);
                boolean show = mPlayer.activity instanceof ClosurePlayActivity;
            } else if (state == 4) {
                Logger.info("Malone",getVideoViewName() + "STATE_PAUSED");
                onStateChangeToPause(flow, loadState);
            } else if (state == -1) {
                Logger.info("Malone",getVideoViewName() + "STATE_ERROR");
                Logger.info("jpf", getVideoViewName() + "STATE_ERROR");
                onStateChangeToError(flow, loadState);
            } else if (mCurrState == 0) {
                Logger.info("Malone",getVideoViewName() + "STATE_IDLE");
                onStateChangeToIdle(flow, loadState);
            } else if (mCurrState == 5) {
                Logger.info("Malone",getVideoViewName() + "STATE_PLAYBACK_COMPLETED");
                onStateChangeToCompleted(flow, loadState);
            } else if (mCurrState == 6) {
                Logger.info("Malone",getVideoViewName() + "STATE_STOPBACK");
                onStateChangeToStopPlayBack(flow, loadState);
            } else if (mCurrState == 7) {
                Logger.info("Malone",getVideoViewName() + "STATE_ENFORCEMENT");
                onStateChangeToEnforcement(flow, loadState);
            } else if (mCurrState == 2) {
                Logger.info("Malone",getVideoViewName() + "STATE_PREPARED");
                onStateChangeToPrepare(flow, loadState);
            }
        }
    }

    /**
     * mVideoView is dropped without being stopped; changeVideoView stops it before calling this.
     * The Ali and Exo cores are released and nulled.
     */
    public void onDestory() {
        mVideoView = null;
        if (mAliRenderView != null) {
            mAliRenderView.release();
            mAliRenderView = null;
        }
        if (mExoplayerManager != null) {
            mExoplayerManager.release();
            mExoplayerManager = null;
        }
    }

    /**
     * For a local file the first error increments mRetryTimes to 1, replays at mSeek with a fresh
     * view, and sets mIsRetryFinish, so later errors return early. Offline errors do nothing. A
     * network error with another source goes to retryStream; with none it reports 6006.
     */
    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        ClosurePlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return false;
        }
        if (mIsRetryFinish) {
            return false;
        }
        if (mPlayType == PLAY_TYPE_LOCAL) {
            mRetryTimes++;
            rePlay(mSeek, true, false);
            mIsRetryFinish = mRetryTimes == 1;
        } else if (mPlayType == PLAY_TYPE_LOCAL || !NetworkUtils.isNetworkAvailable()) {
        } else if (flow.hasNextSource()) {
            retryStream(flow, what, extra);
        } else {
            if (mPlayer.getLoadState() != null) {
                // The tip text comes from TipUtils with a string resource fallback, and the toast
                // shows only when a load state exists.
                String tip = TipUtils.getTipMessageOrRes("100077", R.string.commit_error_info);
                mPlayer.getLoadState().reportError(tip, "6006", "");
                ToastUtils.showToastText("播放失败？尝试手动切换播放源");
            }
            if (mPlayer.errorTop != null) {
                mPlayer.errorTop.showError("6006", true);
            }
            //统计
            HashMap<String, String> map = new HashMap<>();
            map.put("title", flow.title);
            if (flow.videoBean != null) {
                String albumTitle = flow.videoBean.albumTitle;
                if (!TextUtils.isEmpty(albumTitle)) {
                    map.put("albumtitle", albumTitle);
                }
            }
            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_error_6006", map);
        }
        // Returns false in every branch.
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
    }

    /**
     * Shared first-frame handler for all three cores. It clears adPending, writes start-up
     * records, reports slow starts, restores volume, ends loading, reports stats, and then sets
     * firstFrameShown, which the ijk buffering events check.
     */
    public void onFirstPlay() {
        ClosurePlayFlow flow = mPlayer.getFlow();
        flow.adPending = false;
        flow.addRecord("播放出第一帧", "耗时:" + flow.timing.elapsedTime);
        long duration = getDuration();
        flow.addRecord("视频时长", "" + duration);
        flow.addRecord("正片加载时间", "" + flow.timing.startTime);
        Logger.detail("xuhan","播放出第一帧", "耗时:" + flow.timing.elapsedTime);
        // Slow starts are more than 5 whole seconds from startTime to the first frame. 5 999 ms
        // gives 5 and is not reported, 6 000 ms gives 6 and is.
        long startCost = System.currentTimeMillis() - flow.timing.startTime;
        if (flow.timing.startTime > 0 && (startCost / 1000) > 5) {
            String albumTitle = "";
            if (mPlayer.getFlow().videoBean != null) {
                albumTitle = mPlayer.getFlow().videoBean.albumTitle;
            }
            Map<String, String> map = new HashMap<>();
            map.put("title", mPlayer.getFlow().title);
            if (!TextUtils.isEmpty(albumTitle)) {
                map.put("albumTitle", albumTitle);
            }
            map.put("startTime_title", startCost / 1000 + "s" + mPlayer.getFlow().title);
            MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_start_slow", map);
        }
        // Volume is restored before the controls hear onVideoStart.
        PlayerControlsController controls = mPlayer.getControls();
        resumeVolume();
        if (mPlayer.getLoadState() != null && mPlayer.getLoadState().isLoading()) {
            mPlayer.getLoadState().finish();
        }
        mPlayer.playStats.reportStats();
        if (controls != null) {
            controls.onVideoStart();
        }
        if (flow.playRecord != null) {
            // totalDuration was stored in ms by the caller; the play record gets whole seconds.
            flow.playRecord.totalDuration = String.valueOf(flow.timing.totalDuration / 1000);
        }
        flow.firstFrameShown = true;
        if (mPlayer.activity instanceof ClosurePlayActivity) {
            ClosurePlayActivity activity = (ClosurePlayActivity) mPlayer.activity;
            // startHandled makes onPlayerReady fire once per activity, while refreshLayout runs on
            // every first frame.
            if (!activity.startHandled) {
                activity.startHandled = true;
                activity.onPlayerReady(true);
            }
            activity.refreshLayout();
        }
    }

    /**
     * Only a non-zero ijk position is saved, so a view at 0 keeps the earlier mPositionWhenLeave.
     */
    public void onPause() {
        if (mVideoView != null && mVideoView.getCurrentPosition() != 0) {
            mPositionWhenLeave = (int) mVideoView.getCurrentPosition();
        } else if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        Logger.info("xuhan","ijk onPrepared");
        mIsIjkPrepared = true;
    }

    /**
     * Prepares the content once any pre-roll is over. A vid item goes to the Ali core. Otherwise
     * the global core type, overridden by the item's own setting, selects Ali (0), Exo (2), or ijk
     * through preloadWhenPreADPlaying.
     */
    public void onPrevideoAdFinished(boolean startPlay) {
        Map<String, String> map = new HashMap<>();
        map.put("stage", "onPrevideoAdFinished");
        MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
        boolean isAlivc = false;
        if (mPlayer.getFlow().videoBean != null) {
            isAlivc = mPlayer.getFlow().videoBean.isAlivc();
        }

        if (isAlivc) {
            if (mAliRenderView != null) {
                mAliRenderView.prepareAlivc(mAliVid, mSeek);
            }
        } else {
            String url = mPlayUri != null ? mPlayUri.toString() : "";
            int corePlayType = ConfigStore.getPlayCoreType();
            if (mPlayer.getFlow().videoBean != null) {
                corePlayType = mPlayer.getFlow().videoBean.getConfigPlayCore();
            }
            if (corePlayType == 0) {
                // Only the User-Agent header is forwarded to the Ali and Exo cores; other headers
                // in mHeadMap are not.
                if (mHeadMap != null && mHeadMap.containsKey("User-Agent")) {
                    String u = mHeadMap.get("User-Agent");
                    mAliRenderView.setUseAgent(u);
                }
                mAliRenderView.prepareUrl(url, mSeek);
            } else if (corePlayType == 2) {
                String ua = "";
                if (mHeadMap != null && mHeadMap.containsKey("User-Agent")) {
                    ua = mHeadMap.get("User-Agent");
                }
                if (mExoplayerManager != null) {
                    mExoplayerManager.prepare(url, ua, mSeek);
                }
            } else {
                preloadWhenPreADPlaying(startPlay);
            }
        }
        PlayErrorReporter.reportPlayError("101", mPlayer.getFlow());
        // startTime is set after the prepare call; onFirstPlay measures slow starts from here.
        mPlayer.getFlow().stage = ClosurePlayFlow.FlowStage.ADFinished;
        if (mPlayer.getFlow().timing != null) {
            mPlayer.getFlow().timing.startTime = System.currentTimeMillis();
        }
    }

    /**
     * The Ali core only refreshes the fragment. Ijk restores the player type, initial position and
     * buffer settings, and marks a seek in progress when the saved position is above 0.
     */
    public void onResume() {
        Logger.info("Malone",  "videoview onResume");
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            mPlayFragment.refreshState();
        } else {
            if (mVideoView == null) return;
            if (mPlayer.getFlow() != null && mPlayer.getFlow().isAdShowing()) {
                mPlayFragment.showLoading();
            }
            mVideoView.setPlayerType(0);
            mVideoView.setInitPosition(mPositionWhenLeave);
            setCacheTime();
            if (mPositionWhenLeave > 0) {
                mPlayFragment.seekInProgress = true;
                mVideoView.seekTo(mPositionWhenLeave);
            }
            mPlayFragment.refreshState();
        }
    }

    /**
     * Empty hook for subclasses; the Ali and Exo completion listeners call it even when flow or
     * loadState is null.
     */
    public void onStateChangeToCompleted(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * Empty hook reached from ijk state 7.
     */
    public void onStateChangeToEnforcement(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * Empty hook reached from ijk state -1.
     */
    public void onStateChangeToError(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * Empty hook reached from ijk state 0.
     */
    public void onStateChangeToIdle(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * Empty hook reached on pause from any core.
     */
    public void onStateChangeToPause(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * Playing resets the flow's error state to NORMAL and hides the error overlay by showing an
     * empty code with false.
     */
    public void onStateChangeToPlaying(ClosurePlayFlow flow, PlayerActions loadState) {
        mPlayFragment.updatePlayState(flow);
        ClosurePlayBaseFlow.PlayErrorState errorState = ClosurePlayBaseFlow.PlayErrorState.NORMAL;
        flow.errorState = errorState;
        if (mPlayer.errorTop != null) {
            mPlayer.errorTop.showError("", false);
        }
    }

    /**
     * Pauses right after preparing when the activity asks for pauseOnPrepare.
     */
    public void onStateChangeToPrepare(ClosurePlayFlow flow, PlayerActions loadState) {
        if (mPlayer.activity instanceof ClosurePlayActivity) {
            if (((ClosurePlayActivity) mPlayer.activity).pauseOnPrepare) {
                pause();
            }
        }
    }

    /**
     * Empty hook reached from ijk state 6 and the Ali stopped state.
     */
    public void onStateChangeToStopPlayBack(ClosurePlayFlow flow, PlayerActions loadState) {
    }

    /**
     * A size change re-runs the hook for the last stored mCurrState, with the same mapping as
     * onChange.
     */
    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        ClosurePlayFlow flow = mPlayer.getFlow();
        LoadStateController loadState = mPlayer.getLoadState();
        if (loadState != null && flow != null && mVideoView != null) {
            if (mCurrState == 3) {
                Logger.info("Malone",getVideoViewName() + "STATE_PLAYING");
                onStateChangeToPlaying(flow, loadState);
                boolean show = mPlayer.activity instanceof ClosurePlayActivity;
            } else if (mCurrState == 4) {
                Logger.info("Malone",getVideoViewName() + "STATE_PAUSED");
                onStateChangeToPause(flow, loadState);
            } else if (mCurrState == -1) {
                Logger.info("Malone",getVideoViewName() + "STATE_ERROR");
                Logger.info("jpf", getVideoViewName() + "STATE_ERROR");
                onStateChangeToError(flow, loadState);
            } else if (mCurrState == 0) {
                Logger.info("Malone",getVideoViewName() + "STATE_IDLE");
                onStateChangeToIdle(flow, loadState);
            } else if (mCurrState == 5) {
                Logger.info("Malone",getVideoViewName() + "STATE_PLAYBACK_COMPLETED");
                onStateChangeToCompleted(flow, loadState);
            } else if (mCurrState == 6) {
                Logger.info("Malone",getVideoViewName() + "STATE_STOPBACK");
                onStateChangeToStopPlayBack(flow, loadState);
            } else if (mCurrState == 7) {
                Logger.info("Malone",getVideoViewName() + "STATE_ENFORCEMENT");
                onStateChangeToEnforcement(flow, loadState);
            } else if (mCurrState == 2) {
                Logger.info("Malone",getVideoViewName() + "STATE_PREPARED");
                onStateChangeToPrepare(flow, loadState);
            }
        }
    }

    /**
     * Same core order as the getters; only the ijk branch checks for a null core.
     */
    public void pause() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            mAliRenderView.pause();
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            mExoplayerManager.pause();
        } else if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * With playWhenReady, the URL is set on the current view, with headers when mHeadMap is
     * non-empty. Otherwise the view is swapped, unless rePlay already did it, and the play URL is
     * set. Both paths return early without a view or URL.
     */
    public void preloadWhenPreADPlaying(boolean playWhenReady) {
        String url = mPlayUri != null ? mPlayUri.toString() : "";
        if (playWhenReady) {
            if (mVideoView != null && !StringUtils.isEmpty(url)) {
                if (CollectionUtils.isMapEmpty(mHeadMap)) {
                    mVideoView.setVideoPath(url);
                } else {
                    mVideoView.setVideoPathWithHeaders(url, mHeadMap);
                }
            } else return;
        } else {
            if (mVideoView != null && !StringUtils.isEmpty(url)) {
                if (!mForceChangeVideoType)
                    changeVideoView();
                mForceChangeVideoType = false;
                mVideoView.setVideoPlayUrl(url);
            } else return;
        }
        mVideoView.getView().requestFocus();
        // Seeks only for a positive mSeek, then refreshes the fragment.
        if (mSeek > 0) {
            seekTo(mSeek);
        }
        mPlayFragment.refreshState();
    }

    /**
     * Needs a stored URI and a flow. Local play restarts through startPlayLocal. Network play can
     * swap the ijk view first, flags that swap through mForceChangeVideoType, shows loading, and
     * restarts the same address with the stored headers.
     */
    public void rePlay(long seek, boolean isChange, boolean force_seek) {
        if (mPlayUri == null || mPlayer.getFlow() == null) return;
        if (mPlayType == PLAY_TYPE_LOCAL) {
            startPlayLocal(mPlayUri.toString(), seek);
        } else if (mPlayType != PLAY_TYPE_LOCAL) {
            if (isChange) {
                mForceChangeVideoType = true;
                changeVideoView();
            }
            mPlayer.getLoadState().startLoading();
            startPlayNet(mPlayUri.toString(), mHeadMap, seek, mIsChangeStream, force_seek);//重试调用同一个地址
        }
    }

    /**
     * Call between items: clears retry state and the stored URI, headers and vid, so
     * isUrlInfoValid turns false.
     */
    public void resetPlayFlag() {
        mRetryTimes = 0;
        mIsRetryFinish = false;
        mPlayUri = null;
        mHeadMap = null;
        mAliVid = null;
    }

    /**
     * Ali returns after unmuting. Exo unmutes and then falls through, so an ijk view, if present,
     * also gets full volume on both channels.
     */
    public void resumeVolume() {
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            mAliRenderView.setMute(false);
            return;
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            mExoplayerManager.setMute(false);
        }
        if (mVideoView != null && mVideoView.getMediaPlayer() != null) {
            try {
                mVideoView.getMediaPlayer().setVolume(1f, 1f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing happens when no core exists. Only a positive seek marks seekInProgress, which the
     * seek-complete and loading-end handlers clear. The ijk branch casts to int, so positions past
     * Integer.MAX_VALUE ms wrap.
     */
    public void seekTo(long seek) {
        if (mVideoView == null && mAliRenderView == null && mExoplayerManager == null) {
            return;
        }
        Logger.info("Malone",getVideoViewName() + "###############seekto:" + seek);
        if (seek > 0) {
            mPlayFragment.seekInProgress = true;
        }
        if (mPlayFragment != null && mPlayFragment.isAliyunCore()) {
            mAliRenderView.seekWithMode(seek, IPlayer.SeekMode.Accurate);
        } else if (mPlayFragment != null && mPlayFragment.isExoCore()) {
            mExoplayerManager.seekTo(seek);
        } else if (mVideoView != null) {
            mVideoView.seekTo((int) seek);
        }
        mPlayFragment.refreshState();
        mUserSeek = seek;
    }

    public void setSpeeding(float speeding) {
        this.speeding = speeding;
    }

    /**
     * Needs a vid, an Ali view and a flow. The preview helper gets the seek in seconds (90000 ms
     * gives 90), and negative seeks become 0.
     */
    public void startPlayAlivc(String vid, long seek, boolean isChange, boolean force_seek) {
        if (TextUtils.isEmpty(vid) || mAliRenderView == null || mPlayer == null || mPlayer.getFlow() == null) {
            return;
        }
        mPlayType = PLAY_TYPE_ONLINE;
        mForceSeek = force_seek;
        ClosurePlayBaseFlow flow = mPlayer.getFlow();
        flow.addRecord(getVideoViewName() + "创建Alivc播放器,播放id:", vid);
        flow.playStarted = true;
        if (mPlayer.isPreview && mPlayer.getControls().playerHelper != null) {
            mPlayer.getControls().playerHelper.seekTo((int) (seek / 1000));
        }
        mAliVid = vid;
        mSeek = seek;
        long shouldSeek = seek > 0 ? seek : 0;
        flow.addRecord("最终播放地址的mseek", mSeek + "seekTo:" + shouldSeek);
        boolean blockPlayerOnAdShow = flow.adPending;
        mIsChangeStream = isChange;
        // With an ad manager, no pending ad and playMode not 2, the ad is requested and preparing
        // waits for onPrevideoAdFinished; otherwise the vid is prepared at once.
        if (mPlayer != null && mPlayer.getAdManager() != null && !blockPlayerOnAdShow && flow.playMode != 2) {
            mPlayer.getAdManager().showAd(true);
        } else {
            mAliRenderView.prepareAlivc(vid, shouldSeek);
        }
    }

    /**
     * Local play never requests an ad. It turns listen mode off and posts an empty progress event,
     * then uses the Ali view when GlobalPlayerConfig accepts the path and the Exo manager
     * otherwise; the ijk view is not used.
     */
    public void startPlayLocal(String path, long seek) {
        if (TextUtils.isEmpty(path) || mPlayer == null || mPlayer.getFlow() == null) {
            return;
        }
        if (UserPrefs.getInstance().isListenMode()) {
            UserPrefs.getInstance().setListenMode(false);
            RxBus.getInstance().post(new PlayProgressEvent("", 0L));
        }
        mPlayType = PLAY_TYPE_LOCAL;
        ClosurePlayBaseFlow flow = mPlayer.getFlow();
        flow.addRecord("创建本地播放器,播放地址", path);
        flow.playStarted = true;
        if (mPlayer.isPreview && mPlayer.getControls().playerHelper != null) {
            mPlayer.getControls().playerHelper.seekTo((int) (seek / 1000));
        }
        mPlayUri = Uri.parse(path);
        mSeek = seek;


        boolean isAlivcPlayable = GlobalPlayerConfig.isAlivcPlayable(mPlayer.activity, path);
        if (isAlivcPlayable) {
            if (mAliRenderView != null) {
                mAliRenderView.prepareUrl(path, mSeek);
            }
        } else {
            if (mExoplayerManager != null) {
                String ua = "";
                if (mHeadMap != null && mHeadMap.containsKey("User-Agent")) {
                    ua = mHeadMap.get("User-Agent");
                }
                mExoplayerManager.prepare(path, ua, mSeek);
            }
        }
    }

    /**
     * Returns false without a URL, a flow, or the core chosen by the core type; otherwise it
     * returns true after storing the first address, the headers and the seek.
     */
    public boolean startPlayNet(String url, Map<String, String> heads, long seek, boolean isChange, boolean force_seek) {
        if (TextUtils.isEmpty(url) || mPlayer == null || mPlayer.getFlow() == null) {
            return false;
        }
        mPlayType = PLAY_TYPE_ONLINE;
        mForceSeek = force_seek;
        String path = ParseStealMutilPlayUrl(url);
        ClosurePlayFlow flow = mPlayer.getFlow();
        flow.addRecord(getVideoViewName() + "创建播放器,播放地址", path + "头header：" + heads);
        Logger.info("jpf", getVideoViewName() + "创建播放器,播放地址" + path + "头header：" + heads);
        flow.playStarted = true;
        if (mPlayer.isPreview && mPlayer.getControls().playerHelper != null) {
            mPlayer.getControls().playerHelper.seekTo((int) (seek / 1000));
        }
        mPlayUri = Uri.parse(path);
        mHeadMap = heads;
        mSeek = seek;
        long shouldSeek = seek > 0 ? seek : 0;
        flow.addRecord("最终播放地址的mseek", mSeek + "seekTo:" + shouldSeek);
        int corePlayType = ConfigStore.getPlayCoreType();
        if (flow.videoBean != null) {
            corePlayType = flow.videoBean.getConfigPlayCore();
        }
        // Core type 0 is Ali and 2 is Exo; any other value uses ijk, which is first swapped for a
        // fresh view in checkVideoViewTypeOnNetPlay.
        if (corePlayType == 0) {
            if (mAliRenderView == null) return false;
            // True means an ad should play first: an ad manager exists, no ad is pending, and
            // playMode is not 2. Otherwise preparing starts at once.
            boolean blockPlayerOnAdShow = mPlayer != null && mPlayer.getAdManager() != null && !flow.adPending && flow.playMode != 2;
            if (blockPlayerOnAdShow) {
                mPlayer.getAdManager().showAd(true);
            } else {
                onPrevideoAdFinished(true);
            }

        } else if (corePlayType == 2) {
            if (mExoplayerManager == null) return false;

            boolean blockPlayerOnAdShow = mPlayer != null && mPlayer.getAdManager() != null && !flow.adPending && flow.playMode != 2;
            if (blockPlayerOnAdShow) {
                mPlayer.getAdManager().showAd(true);
            } else {
                onPrevideoAdFinished(true);
            }
        } else {
            if (mVideoView == null) return false;
            checkVideoViewTypeOnNetPlay(flow);
            mVideoView.setInitPosition((int) shouldSeek);
            boolean blockPlayerOnAdShow = mPlayer != null && mPlayer.getAdManager() != null && !flow.adPending && flow.playMode != 2;
            if (blockPlayerOnAdShow) {
                // The ijk view is stopped before the ad is requested, and an analytics stage event
                // marks the request.
                mVideoView.stopPlayback();
                mPlayer.getAdManager().showAd(true);
                Map<String, String> map = new HashMap<>();
                map.put("stage", "requestPrevideoAd");
                MobclickAgent.onEvent(BloomBaseApplication.getInstance(), "play_flow_event", map);
            } else {
                onPrevideoAdFinished(true);
            }
            // Only the ijk branch clears adPending and stores isChange here.
            flow.adPending = false;
            mIsChangeStream = isChange;
        }
        return true;
    }

    /**
     * Stops every core that exists, clears the fragment's views after each, and cancels any ad.
     */
    public void stopPlayback() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mPlayFragment.clearViews();
        }
        if (mAliRenderView != null) {
            mAliRenderView.stop();
            mPlayFragment.clearViews();
        }
        if (mExoplayerManager != null) {
            mExoplayerManager.stop();
            mPlayFragment.clearViews();
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mPlayFragment.clearViews();
        }
        if (mPlayer.getAdManager() != null) {
            mPlayer.getAdManager().cancelAd(true);
        }
    }

    /**
     * Each network error increments mRetryTimes. Errors 1 and 2 record retryCount and call
     * retryStream; from 3 on, error 6006 is reported. mIsRetryFinish is not set here, so each
     * later error reports again. Local and offline errors do nothing.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ClosurePlayFlow flow = mPlayer.getFlow();
        if (flow == null) {
            return false;
        }
        if (mIsRetryFinish) {
            return false;//不再接收切换消息
        }
        if (mPlayType == PLAY_TYPE_LOCAL || !NetworkUtils.isNetworkAvailable()) {
        } else {
            mRetryTimes++;
            if (mRetryTimes >= 3) {
                if (mPlayer.getLoadState() != null) {
                    String tip = TipUtils.getTipMessageOrRes("100077", R.string.commit_error_info);
                    mPlayer.getLoadState().reportError(tip, "6006", "");
                }
                if (mPlayer.errorTop != null) {
                    mPlayer.errorTop.showError("6006", true);
                }

            } else {
                flow.retryCount = mRetryTimes;
                flow.addRecord("播放失败，重试", "");
                retryStream(flow, what, extra);
            }
        }
        return false;
    }

    /**
     * Called by both network error handlers when another source may be tried; it is empty here for
     * subclasses to override.
     */
    public void retryStream(ClosurePlayFlow flow, int what, int extra) {

    }

}
