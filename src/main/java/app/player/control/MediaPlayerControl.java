package app.player.control;

import java.util.Map;

/*
 * 底层MediaPlayer的操作接口
 */
public interface MediaPlayerControl {
	void startStream(String src, long position, boolean needContorl);

	void startPlayback(String src, long position, boolean needContorl, boolean local);

	boolean isPaused();

	long getCurrentPosition();

	long getDuration();

	void pause();

	/**
	 * The only start call that takes request headers. The others take just a source string and a
	 * position.
	 */
	void openSource(String src, Map<String, String> header, long position,
					boolean needControl, boolean needCtrInfo);

	int getBufferPercentage();

	void setMuted(boolean muted);

	void stopPlayback();

	public void setLocked(boolean locked);

	public void setControlsVisible(boolean visible, boolean animate);
}
