// Stand-in for the GroMore mediation SDK (not served by any registry): a custom network's slot config, empty.
package com.bytedance.msdk.api.v2.ad.custom.bean;

public class GMCustomServiceConfig {
    public String getADNNetworkSlotId() {
        return null;
    }
}
