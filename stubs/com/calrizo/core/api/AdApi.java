// Stand-in for the Calrizo ad SDK core (not served by any registry): requests nothing; every request answers "no ad".
package com.calrizo.core.api;

import com.calrizo.core.http.callback.AdInfoCallback;

import java.util.Map;

public class AdApi {
    public static void requestAd(String posId, Map<String, String> params, AdInfoCallback callback) {
        if (callback != null) {
            callback.fail(-1, "no ad");
        }
    }
}
