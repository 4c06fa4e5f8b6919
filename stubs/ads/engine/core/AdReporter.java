// Stand-in for the BH ad SDK core (not served by any registry): reports nothing.
package ads.engine.core;

public class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void report(String source, int position, int adId, int event) {
    }
}
