package com.quavolin.android.client.component.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A push message's "extra": what to open (atType "2" plays an album) and which album and episode.
 */
public class PushInfoBean implements Serializable {
    public String atType;
    public String aid;
    public String episode;
    public String collectionid;

    public PushInfoBean(JSONObject json) {
        if (json != null) {
            atType = json.optString("atType", null);
            aid = json.optString("aid", null);
            episode = json.optString("episode", null);
            collectionid = json.optString("collectionid", null);
        }
    }

    /**
     * A push is valid when it says what to open.
     */
    public boolean isValid() {
        return atType != null;
    }

    @Override
    public String toString() {
        return "PushInfoBean{atType=" + atType + ", aid=" + aid + ", episode=" + episode + ", collectionid=" + collectionid + "}";
    }
}
