/*
 * Links the seek bar and play/pause button to the player by implementing SeekListener. A drag runs
 * in a set order: onStartTrackingTouch pauses playback and records the start position,
 * onProgressChanged updates the gesture overlay and the play button's direction icon, and
 * onStopTrackingTouch logs the seek duration, seeks on the local player or the DLNA device, and
 * restores the ready state. lastProgress and lastTouchTime carry state between these calls.
 * onPlayClick toggles playback, sending it to the DLNA helper while casting.
 */
package app.closure.control2;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.quavolin.android.closureLib.ClosurePlayBaseFlow;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.controller.ClosureGestureController;
import com.quavolin.android.closureLib.player.ClosurePlayer;

import app.closure.control.AlbumBottomController;
import app.closure.control.PlayerControlsController;
import app.closure.view.ProgressView;

/**
 * @Description: 拖动进度相关
 */

public class SeekBarController implements SeekListener{
    /**
     * Set to false at both the start and the end of a drag.
     */
    public boolean wasPlayingBeforeDrag;

    //是否播放器准备好
    public boolean isPaused = false;
    /**
     * Start position of the current drag, taken as seekBar progress × 1000 (progress 30 gives
     * 30000), so it can be subtracted from the end position.
     */
    public long lastTouchTime;
    /**
     * Last progress value seen; -1 means no value since the last drag ended, so the first change
     * after that shows no direction icon.
     */
    public int lastProgress = -1;
    /**
     * When true, onPlayerReady and pause leave the play button icon unchanged; this class never
     * assigns it.
     */
    public boolean isSeekPaused;
    public AlbumBottomController host;
    public ClosurePlayer player;
    public ImageView playPauseButton;
    public ProgressView progressView;
    public PlayerControlsController playManager;

    public SeekBarController (AlbumBottomController bottomController, ClosurePlayer player, ImageView playPauseButton, ProgressView progressView, PlayerControlsController playManager){
        this.host = bottomController ;
        this.player = player;
        this.playPauseButton = playPauseButton;
        this.progressView = progressView;
        this.playManager = playManager;
    }


    @Override
    public void onPlayClick() {
        // Any tap on play/pause keeps the controls on screen for a while before the toggle.
        if (player.getControlsController() != null) {
            player.getControlsController().showControlsTemporarily();
        }
        // While casting, the DLNA helper toggles playback on the device, and the local player is
        // left untouched.
        if (player.isDlnaMode && player.getControlsController() !=null &&
                player.getControlsController().playerHelper!=null){
            player.getControlsController().playerHelper.togglePlay();
            return;
        }
        if (player.playFragment.isPlaying()){
            player.getPlayControl().pause(true);
        } else {
            // Before resuming, any view tagged "pause_ad" is taken out of the player layout so it
            // does not stay over the video.
            View halfAdView = player.playerLayout.findViewWithTag("pause_ad");
            if (halfAdView != null){
                player.playerLayout.removeView(halfAdView);
            }
          player.getPlayControl().resume();
        }
    }

    @Override
    public void onPlayerReady(boolean show) {
        // isPaused is set true here and false in pause(), so it is true while the player is ready.
        isPaused = true;
         if (!isSeekPaused){
             playPauseButton.setImageResource(R.drawable.album_pause_btn);
         }
         playPauseButton.setEnabled(true);
         progressView.setSeekable(true);
         progressView.setProgressEnabled(true);
         if (show){
             // The controls are shown only when the caller asks; onStopTrackingTouch passes false.
             playManager. setControlsVisible(true);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the overlay and icons, but every change, including playback
        // updates, records lastProgress.
        if (fromUser){
            player.uiController.onSeekByUser();
            playManager.cancelAutoHide();

            //更新拖动的进度
            player.getGestureController().showSeekProgress(progress * 1000, seekBar.getMax() * 1000, true, true, ClosureGestureController.Type.ALBUM);

            if (lastProgress != -1){
                // The icon shows the drag direction against the previous value: 40 after 35 shows
                // forward, 30 after 35 shows backward, and an equal value shows backward.
                playPauseButton.setImageResource(progress > lastProgress ?
                        R.drawable.album_forward_btn : R.drawable.album_backward_btn);
            }
            host.lastSeekTime = System.currentTimeMillis();
        }
        lastProgress = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress is scaled by 1000 to match endTimeMS in onStopTrackingTouch.
        lastTouchTime = seekBar.getProgress() * 1000 ;

        playManager.cancelAutoHide();
        player.playFragment.isDragging = true;
        if (player.getPlayControl() != null){
            // Pausing the play control stops playback during the drag, and the local pause() then
            // switches the button to the play icon.
            player.getPlayControl().pause(false);
        }

        pause();
        wasPlayingBeforeDrag = false;
        if (player.getFlow() == null) {
            return;
        }
        player.getFlow().addEvent("拖动开始", "");

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resetting the sentinel makes the next drag start without a direction icon.
        lastProgress = -1;
        ClosurePlayBaseFlow data = player.getFlow();
        long endTimeMS = seekBar.getProgress() * 1000;
        if (data != null) {
            // seekDuration is end minus start: dragging from 30 to 90 gives 90000 − 30000 = 60000,
            // and a backward drag gives a negative value.
            if (player.getFlow().playRecord != null) player.getFlow().playRecord.seekDuration = (endTimeMS - lastTouchTime);
            data.addEvent("拖动结束", "");
        }
        playManager.showControlsTemporarily();
        wasPlayingBeforeDrag = false;
        // Dividing by 1000 gives back the bar's progress value. While casting, the device seeks.
        if (player.isDlnaMode && playManager.playerHelper != null) playManager.playerHelper.seekTo((int) (endTimeMS / 1000)); else player.playFragment.seekTo((int) (endTimeMS / 1000));
        // Passing false re-enables the button and the bar without showing the controls again.
        onPlayerReady(false);
        player.getGestureController().hideSeekProgress();
    }


    @Override
    public void pause() {
        // Leaves the button on the play icon unless isSeekPaused is set.
        isPaused = false;
        if (!isSeekPaused){
            playPauseButton.setImageResource(R.drawable.album_play_btn);
        }
    }
}
