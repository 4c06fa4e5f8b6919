// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a draw feed ad over a bridge; none is ever made.
package com.bytedance.sdk.openadsdk.pt.l.l;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class oi implements TTDrawFeedAd {
    public oi(Bridge bridge) {
    }
}
