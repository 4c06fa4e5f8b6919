// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a reward video over a bridge; shows nothing.
package com.bytedance.sdk.openadsdk.pt.l.l;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class ky implements TTRewardVideoAd {
    public ky(Bridge bridge) {
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return null;
    }
}
