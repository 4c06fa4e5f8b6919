// Stand-in for the BH ad SDK core (not served by any registry): video ad listener.
package ads.sdk.core.listener;

public interface VideoAdListener extends AdListener {
    void onVideoPlayComplete();
}
