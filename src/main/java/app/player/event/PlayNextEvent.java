package app.player.event;

/**
 * Posted on RxBus when the next-episode button changes: -1 none, 0 a video of another album, 1 the
 * next episode of this album.
 */
public class PlayNextEvent {
    public final int type;

    public PlayNextEvent(int type) {
        this.type = type;
    }
}
