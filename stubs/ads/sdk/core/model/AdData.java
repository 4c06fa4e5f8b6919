// Stand-in for the BH ad SDK core (not served by any registry): an app ad's data, as the detail screen reads it.
package ads.sdk.core.model;

import org.json.JSONObject;

public class AdData {
    public JSONObject json;
    public String source;
    public int position;
}
