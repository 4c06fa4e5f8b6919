/*
 * Operations the playing overlay invokes on its controller: a busy check, the current item, play,
 * stop and device switching.
 */
package dlna.playing.control;

import ext.media.core.support.model.MediaItem;

public interface PlayingCallback {

	boolean isBusy();

	MediaItem getCurrentItem();

	void stop(boolean isCloseView, boolean userAction, Runnable... withReplyCallback);

	void play(MediaItem mediaItem);

	void switchDevice(boolean autoStartControl);
}
