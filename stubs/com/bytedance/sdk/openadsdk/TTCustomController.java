// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): privacy switches; the stand-in reads nothing.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseLocation() {
        return false;
    }
}
