/*
 * Operations on the underlying media player. It starts playback of a local file, an Ali URL, or a
 * URL with headers from a given position. It reads position, duration and buffer percentage, and
 * it pauses, mutes, stops, locks, prepares or replays.
 */
package app.player.control;

import java.util.Map;

/*
 * 底层MediaPlayer的操作接口
 */
public interface MediaPlayerControl {
	void playLocal(String src, long position, boolean needContorl);

	void playAliUrl(String src, long position, boolean needContorl, boolean local);

	boolean isPaused();

	long getCurrentPosition();

	long getDuration();

	void pause();

	void playUrl(String src, Map<String, String> header, long position,
					boolean needControl, boolean needCtrInfo);

	int getBufferPercentage();

	void setMuted(boolean muted);

	void stopPlayback();

	public void setLocked(boolean locked);

	public void prepare(boolean visible, boolean animate);

	void setAutoPlay(boolean autoPlay);

	void onReplay(boolean imSeek);
}
