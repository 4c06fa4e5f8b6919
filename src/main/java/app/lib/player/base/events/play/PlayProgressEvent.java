package app.lib.player.base.events.play;

/**
 * Posted on RxBus with the position (ms) of the video with the given id.
 */
public class PlayProgressEvent {
    public final String videoId;
    public final long position;

    public PlayProgressEvent(String videoId, long position) {
        this.videoId = videoId;
        this.position = position;
    }
}
