// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a native ad over a bridge; shows nothing.
package com.bytedance.sdk.openadsdk.pt.l.l;

import android.view.View;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTNativeAd;

public class nv implements TTNativeAd {
    public nv(Bridge bridge) {
    }

    @Override
    public View getAdView() {
        return null;
    }
}
