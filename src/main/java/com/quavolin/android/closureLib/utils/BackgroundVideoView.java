/*
 * Loads a new stream in a second player while the foreground player keeps playing, then lines the
 * two up in time before reporting the switch. startPlayNet starts loading ahead of the foreground
 * position. The first-play and playing callbacks both lead into onPlayed, which pauses this player
 * and then either seeks and finishes, finishes at once, seeks further ahead, or hands off to a
 * handler that polls until the foreground catches up. Errors and stop events go back to the owning
 * fragment.
 */
package com.quavolin.android.closureLib.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.quavolin.android.closureLib.ClosurePlayFlow;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import java.util.Map;

import app.player.control.PlayerActions;
import app.helper.Logger;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BackgroundVideoView extends ClosureVideoView {

    private long mBackgroundTime;     //后台播放器的播放时间，等待前台追上该时间
    /**
     * Position passed to startPlayNet, kept so onResume can reuse it and onPlayed can check
     * whether the foreground has reached it.
     */
    private long mDefaultSeek;
    /**
     * Starts at 1 against a limit of 3, so at most two catch-up seeks are made.
     */
    private int mCurrRetry = 1;          //重试次数
    /**
     * Set in onFirstPlay and cleared in startPlayNet; until it is set, playing-state callbacks do
     * not call onPlayed.
     */
    private boolean mHasFirstPlay;
    private int mWaitedTotalTime;     //等待的总时间

    private static final int MSG_WAIT = 1;
    private static final int WAIT_PERIOD = 30;
    private static final int SEEK_OFFSET = 3000;
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WAIT) {
                mWaitedTotalTime += WAIT_PERIOD;
                int currForegroundTime = getForegroundTime();
                // Ends the wait once the foreground reaches the target, e.g. background 12500 and
                // foreground 12510. Because each tick adds 30 ms, it also ends after 101 ticks
                // (3030 > 3000). A zero target can only end by timeout.
                if ((mBackgroundTime != 0 && currForegroundTime >= mBackgroundTime) || mWaitedTotalTime > SEEK_OFFSET) {
                    if(mWaitedTotalTime>SEEK_OFFSET){
                        Logger.debug("StreamLog", "切换码流，等待成功(等待超时)");
                    }else {
                        Logger.debug("StreamLog", "切换码流，等待成功");
                    }
                    onChangeStreamSuccess();
                    cancelTime();
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG_WAIT, WAIT_PERIOD);
                }
            }
        }
    };

    public BackgroundVideoView(ClosurePlayer player) {
        super(player);
        mIsBackground = true;
    }

    /**
     * 获取前台时间，如果为0则取上一次的停留时间
     */
    private int getForegroundTime() {
        // Stays 0 when the flow, the foreground view or its video view is missing. Negative
        // positions are clamped to 0 before the fallback.
        int foregroundTimes = 0;
        if (mPlayer.getPlayFlow() != null && mPlayFragment.mForegroundView!=null && mPlayFragment.mForegroundView.mVideoView!=null) {
            foregroundTimes = (int) mPlayFragment.mForegroundView.getCurrentPosition();
            foregroundTimes = Math.max(0, foregroundTimes);
            if (foregroundTimes == 0) {
                foregroundTimes = mPlayFragment.mForegroundView.mPositionWhenLeave;
                Logger.debug("StreamLog", "currForegroundTime为0，设置成离开时的position：" + foregroundTimes);
            }
        }
        return foregroundTimes;
    }

    private void onChangeStreamSuccess() {
        // On success this only reports launch time through the player's reporter.
        mPlayer.mReporter.reportLaunchTime();
    }

    private void onPlayed(ClosurePlayFlow flow) {
        // Pausing first keeps this player's position still while it is compared.
        mVideoView.pause();
        int currForegroundTime = getForegroundTime();
        int currBackgroundTime = mVideoView.getCurrentPosition();   //后台播放器当前时间
        Logger.debug("StreamLog", "currForegroundTime:" + currForegroundTime + ";backgroundTime:" + currBackgroundTime);
        //前台播放器不在播放状态时，直接切换。
        if (mPlayFragment.mForegroundView != null && !mPlayFragment.mForegroundView.isPlaying()) {
            Logger.debug("StreamLog", "切换码流，前台播放器不是播放状态，直接切换(卡顿)");
            // A stalled foreground has nothing to wait for, so this player jumps to the
            // foreground's position.
            mVideoView.seekTo(currForegroundTime);
            onChangeStreamSuccess();
            return;
        }

        //误差在WAIT_PERIOD内，可以直接切换
        if (Math.abs(currForegroundTime - currBackgroundTime) < WAIT_PERIOD) {
            Logger.debug("StreamLog", "切换码流，误差在30ms以内，可以直接切换");
            onChangeStreamSuccess();
            return;
        }

        //两边时间相差较大，且前台播放时间>=之前seek的时间，需要再seek或等待
        if (mCurrRetry < MAX_RETRY_COUNT && currForegroundTime >= mDefaultSeek) {
            //前台播放时间>后台播放时间，需要继续seek
            if (currForegroundTime > currBackgroundTime) {
                // With foreground 10000 and background 9000, this seeks to 13000 and plays again,
                // which leaves the foreground room to be overtaken.
                currForegroundTime += SEEK_OFFSET;
                Logger.debug("StreamLog", "切换码流，当前播放时间大于后台播放器时间，需要再追加seek:" + currForegroundTime);
                mCurrRetry++;
                mVideoView.seekTo(currForegroundTime);
                mVideoView.start();
                return;
            } else if (currForegroundTime < currBackgroundTime) {
                Logger.debug("StreamLog", "切换码流，当前播放时间小于后台播放器时间，等待");
                // Clear any earlier wait first, because cancelTime also zeroes mBackgroundTime.
                cancelTime();
                mBackgroundTime = currBackgroundTime;
                // The first tick runs at once, and later ticks follow every 30 ms.
                mHandler.sendEmptyMessage(MSG_WAIT);
                return;
            }
        }
        // Reached when the retries are used up or when the foreground is still before
        // mDefaultSeek.
        if (mCurrRetry >= MAX_RETRY_COUNT)
            Logger.debug("StreamLog", "切换码流，重试超过次数，直接切换，seek to:" + currForegroundTime);
        else
            Logger.debug("StreamLog", "切换码流，当前播放时间小于切码流时的时间点，直接切换，seek to:" + currForegroundTime);
        mVideoView.seekTo(currForegroundTime);
        onChangeStreamSuccess();
    }

    public void cancelTime() {
        // Drops every pending message, including queued wait ticks, and resets the wait counters.
        mHandler.removeCallbacksAndMessages(null);
        mBackgroundTime = 0;
        mWaitedTotalTime = 0;
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onFirstPlay() {
        mHasFirstPlay = true;
        // hasFirstPlayFunc always returns true, so onPlayed always runs here.
        if (hasFirstPlayFunc())
            onPlayed(mPlayer.getPlayFlow());
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        super.onPrepared(iMediaPlayer);
    }

    @Override
    public void onResume() {
        // Reloads the stored URI. startPlayNet then rebases the start on the foreground time.
        if (mPlayUri != null)
            startPlayNet(mPlayUri.toString(), mHeadMap, mDefaultSeek, true, true);
    }

    @Override
    public void onStateChangeToError(ClosurePlayFlow flow, PlayerActions action) {
        mPlayFragment.onBackgroundError();
    }

    @Override
    public void onStateChangeToPlaying(ClosurePlayFlow flow, PlayerActions action) {
        // Because hasFirstPlayFunc is true, playing events count only after the first play.
        if (mHasFirstPlay || !hasFirstPlayFunc())
            onPlayed(flow);
    }

    @Override
    public void onStateChangeToStopPlayBack(ClosurePlayFlow flow, PlayerActions action) {
        // Drops the fragment's reference to this view.
        mPlayFragment.mBackgroundView = null;
    }

    @Override
    public void retryStream(ClosurePlayFlow flow, int what, int extra) {
        mPlayFragment.onBackgroundError();
    }

    @Override
    public boolean startPlayNet(String url, Map<String, String> headMap, long position, boolean reload, boolean fromOutter) {
        mDefaultSeek = position;
        // With the foreground at 20000, loading starts at 23000. The caller's position is kept
        // only in mDefaultSeek.
        position = getForegroundTime() + SEEK_OFFSET;
        mHasFirstPlay = false;
        mWaitedTotalTime = 0;
        return super.startPlayNet(url, headMap, position, reload, fromOutter);
    }

    //切换码流时是否需要等待首次播放回调
    private boolean hasFirstPlayFunc() {
        return true;
    }
}
