// Stand-in for the BH ad SDK core (not served by any registry): an ad's data, empty.
package ads.engine.core.model;

import org.json.JSONObject;

public class AdData {
    public JSONObject json;
    public String source;
    public int position;
}
