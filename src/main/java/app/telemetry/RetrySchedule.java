/*
 * Pairs a name and a retry counter, which starts at zero, with a fixed five-row table of
 * three-long retry entries.
 */
package app.telemetry;

public class RetrySchedule {

    public static final long[][] RETRY_SCHEDULE = {
            {120000L, 0L, 12L},
            {120000L, 5L, 1L},
            {240000L, 5L, 1L},
            {480000L, 4L, 1L},
            {960000L, 2L, 1L},
    };

    public String name;
    public int retryCount = 0;

    public RetrySchedule(String name, RemoteConfig config) {
        this.name = name;
        throw null;
    }
}
