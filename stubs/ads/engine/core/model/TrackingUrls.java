// Stand-in for the BH ad SDK core (not served by any registry): empty tracking URL lists.
package ads.engine.core.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TrackingUrls {
    public List<String> showUrls = new ArrayList<String>();
    public List<String> openUrls = new ArrayList<String>();
    public List<String> downloadStartUrls = new ArrayList<String>();
    public List<String> downloadedUrls = new ArrayList<String>();
    public List<String> installStartUrls = new ArrayList<String>();
    public List<String> installedUrls = new ArrayList<String>();

    public TrackingUrls(JSONObject json) {
    }
}
