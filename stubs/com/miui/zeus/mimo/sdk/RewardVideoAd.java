// Stand-in for the Xiaomi mimo ad SDK (not served by any registry): only the reward video listener type.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd {
    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onAdDismissed();

        void onAdFailed(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoSkip();

        void onVideoComplete();

        void onPicAdEnd();

        void onReward();
    }
}
