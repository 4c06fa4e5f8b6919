// Stand-in for the Calrizo ad SDK core (not served by any registry): an ad position with no config.
package com.calrizo.core.bean;

import org.json.JSONObject;

public class PosInfo {
    public JSONObject getAdConfig() {
        return null;
    }
}
