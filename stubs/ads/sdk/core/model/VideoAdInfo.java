// Stand-in for the BH ad SDK core (not served by any registry): a video ad's data, as the video screens read it.
package ads.sdk.core.model;

import ads.sdk.core.listener.AdListener;

import org.json.JSONObject;

public class VideoAdInfo {
    public String slotId;
    public JSONObject adData;
    public AdListener listener;
    public int orientation;
}
