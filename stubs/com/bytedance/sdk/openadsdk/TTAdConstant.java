// Stand-in for the CSJ (Pangle) ad SDK (not served by any registry): constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes {
        GAME_START_BONUS
    }
}
