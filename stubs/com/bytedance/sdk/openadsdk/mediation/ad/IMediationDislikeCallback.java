// Stand-in for the CSJ mediation SDK (not served by any registry): dislike callback.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationDislikeCallback {
    void onSelected(int position, String value);
}
