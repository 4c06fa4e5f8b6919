// Stand-in for the GroMore mediation SDK (not served by any registry): reward slot settings.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
}
