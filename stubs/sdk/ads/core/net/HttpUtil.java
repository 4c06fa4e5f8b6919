// Stand-in for the BH ad SDK core (not served by any registry): sends nothing and never calls back.
package sdk.ads.core.net;

import org.json.JSONObject;

public class HttpUtil {
    public interface Callback {
    }

    public static void post(String url, JSONObject params, Callback callback) {
    }
}
