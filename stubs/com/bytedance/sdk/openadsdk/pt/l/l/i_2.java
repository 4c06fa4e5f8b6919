// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a full-screen video over a bridge; shows nothing.
package com.bytedance.sdk.openadsdk.pt.l.l;

import android.app.Activity;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class i_2 implements TTFullScreenVideoAd {
    public i_2(Bridge bridge) {
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
    }

    @Override
    public MediationBaseManager getMediationManager() {
        return null;
    }
}
