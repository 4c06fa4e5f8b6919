// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): a loaded draw feed ad; none is ever made.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd {
}
