// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): an ad image, empty.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    public boolean isValid() {
        return false;
    }

    public String getImageUrl() {
        return null;
    }
}
