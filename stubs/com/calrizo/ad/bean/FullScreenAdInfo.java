// Stand-in for the Calrizo ad SDK (not served by any registry): a loaded full-screen ad; none is ever made.
package com.calrizo.ad.bean;

import com.calrizo.ad.listener.FullScreenAdListener;
import com.calrizo.core.bean.AdData;
import com.calrizo.core.loader.FullScreenAdLoader;

import org.json.JSONObject;

public class FullScreenAdInfo {
    public FullScreenAdInfo(AdData adData, FullScreenAdListener listener, JSONObject adConfig, FullScreenAdLoader loader) {
    }

    public void setMute(boolean mute) {
    }
}
