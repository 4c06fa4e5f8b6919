// Stand-in for the BH ad SDK core (not served by any registry): ad listener.
package ads.sdk.core.listener;

public interface AdListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdError(String msg);
}
