/*
 * Callbacks that a seek-bar controller implements to follow player readiness, seek-bar drags,
 * play/pause clicks and pauses; toggleDisplayType does nothing by default.
 */
package app.closure.control2;

import android.widget.SeekBar;

/**
 * @Description: 播放器监听接口
 */
public interface SeekListener{

    /**
     * 播放器准备回调
     */
    void onPlayerReady(boolean show);

    //底部控制栏随滚动条变化的同步
    void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    void onStartTrackingTouch(SeekBar seekBar);
    void onStopTrackingTouch(SeekBar seekBar);

    //播放暂停点击回调
    void onPlayClick();

    /**
     * 暂停回调
     */
    void pause();

    default void toggleDisplayType() {}
}
