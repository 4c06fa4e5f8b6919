package app.analytics.ipc;

/**
 * A start and an end time in milliseconds.
 */
public class TimeSpan {
    public long start;
    public long end;

    public void setStart(long start) {
        this.start = start;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
