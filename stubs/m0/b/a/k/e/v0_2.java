// Stand-in for the UPnP library's position info type, under the short name the app was built against (not served by any registry): duration and elapsed time as whole-second strings, remaining seconds.
package m0.b.a.k.e;

public class v0_2 {
    private final long durationSeconds;
    private final long elapsedSeconds;

    public v0_2(long durationSeconds, long elapsedSeconds) {
        this.durationSeconds = durationSeconds;
        this.elapsedSeconds = elapsedSeconds;
    }

    /** Track duration in whole seconds, as text. */
    public String d() {
        return String.valueOf(durationSeconds);
    }

    /** Elapsed track time in whole seconds, as text. */
    public String b() {
        return String.valueOf(elapsedSeconds);
    }

    /** Remaining track time in whole seconds. */
    public long g() {
        return Math.max(0L, durationSeconds - elapsedSeconds);
    }
}
