package app.core.download.media.concat;

/**
 * One segment of an HLS or ffconcat list: its url, the file name it is saved under, its length
 * in seconds and its type (1 a media segment with a known duration, 0 otherwise).
 */
public class TsSegment {
    private final String url;
    private String name;
    private final float duration;
    private final int type;
    private volatile boolean started;
    private volatile boolean finished;
    public volatile long downloadedBytes;

    public TsSegment(String url, float duration) {
        this.url = url;
        this.duration = duration;
        this.type = duration > 0 ? 1 : 0;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
