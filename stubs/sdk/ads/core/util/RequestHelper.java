// Stand-in for the BH ad SDK core (not served by any registry): builds empty request parameters.
package sdk.ads.core.util;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;

import sdk.ads.core.net.HttpUtil;

public class RequestHelper {
    private static final RequestHelper INSTANCE = new RequestHelper();

    public String signSuffix = "";

    public static RequestHelper getInstance() {
        return INSTANCE;
    }

    public JSONObject buildParams() {
        return new JSONObject();
    }

    public static String joinParams(JSONObject params) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            sb.append(params.opt(keys.next()));
        }
        return sb.toString();
    }

    public static class AlarmCallback implements HttpUtil.Callback {
        public AlarmCallback(RequestHelper helper, Context context) {
        }
    }
}
