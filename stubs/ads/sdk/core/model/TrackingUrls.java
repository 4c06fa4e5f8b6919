// Stand-in for the BH ad SDK core (not served by any registry): empty tracking URL lists.
package ads.sdk.core.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrackingUrls {
    public List<String> showUrls = new ArrayList<String>();
    public List<String> videoLoadUrls = new ArrayList<String>();
    public List<String> playCompleteUrls = new ArrayList<String>();
    public List<String> skipUrls = new ArrayList<String>();
    public List<String> muteUrls = new ArrayList<String>();
    public List<String> unmuteUrls = new ArrayList<String>();
    public List<String> deepLinkUrls = new ArrayList<String>();
    public List<String> openAppUrls = new ArrayList<String>();
    public List<String> downloadStartUrls = new ArrayList<String>();
    public List<String> downloadCompleteUrls = new ArrayList<String>();
    public List<String> installStartUrls = new ArrayList<String>();
    public List<String> installCompleteUrls = new ArrayList<String>();

    public TrackingUrls(JSONObject json) {
    }
}
