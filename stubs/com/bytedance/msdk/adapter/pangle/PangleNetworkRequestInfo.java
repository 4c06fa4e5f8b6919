// Stand-in for the GroMore mediation SDK (not served by any registry): a fallback request's app and slot ids.
package com.bytedance.msdk.adapter.pangle;

public class PangleNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String slotId) {
    }
}
