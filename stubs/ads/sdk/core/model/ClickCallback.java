// Stand-in for the BH ad SDK core (not served by any registry): click result callback.
package ads.sdk.core.model;

public interface ClickCallback {
    void onResult(Object... args);
}
