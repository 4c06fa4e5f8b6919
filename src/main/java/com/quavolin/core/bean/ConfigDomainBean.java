package com.quavolin.core.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The domain config: the API domain for online and test mode, and the user's registration time.
 */
public class ConfigDomainBean implements Serializable {
    public String testDomain;
    public String onlineDomain;
    public String registerTime;

    public ConfigDomainBean parse(JSONObject json) {
        testDomain = json.optString("testDomain", null);
        onlineDomain = json.optString("onlineDomain", null);
        registerTime = json.optString("registerTime", null);
        return this;
    }
}
