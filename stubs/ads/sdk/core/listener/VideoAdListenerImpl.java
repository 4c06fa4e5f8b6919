// Stand-in for the BH ad SDK core (not served by any registry): video listener that does nothing.
package ads.sdk.core.listener;

public class VideoAdListenerImpl implements VideoAdListener {
    @Override
    public void onAdShow() {
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdClose() {
    }

    @Override
    public void onAdError(String msg) {
    }

    @Override
    public void onVideoPlayComplete() {
    }

    public void onSkip() {
    }
}
