/*
 * Callbacks for playback progress: preparation, rendering, buffering, pause, seek completion,
 * errors and completion.
 */
package app.player.control;

/*
 * 播放过程事件
 */
public interface PlayerEventListener {
	void onCompletion();

	void onLoadingChanged(boolean loading);

	void onPrepared();

	void onPlayStatePause();

	void onBufferingStart();

	void onRenderingStart();

	void onError(int errorCode, String url);

	void onBufferProgress(int percent);

	void onSeekComplete();
}
