// Stand-in for the BH ad SDK core (not served by any registry): reports nothing.
package ads.sdk.core;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String slotId, int adType, int adId, int event) {
    }
}
