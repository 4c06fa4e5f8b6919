/*
 * Holds one static active provider wrapper, whose constructor ignores its arguments.
 */
package app.telemetry;

public class IdProviderRegistry {
    public static class IdProviderWrapper extends ProviderAdapter {
        public IdProviderWrapper(ProviderArgs args) {
        }
    }

    public static IdProviderWrapper activeProvider;
}
