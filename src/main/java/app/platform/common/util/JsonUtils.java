package app.platform.common.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gson conversion that returns null instead of throwing on bad input.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T parse(String json, Class<T> type) {
        return fromJson(json, type);
    }

    /**
     * The strings of the JSON array under the name, e.g. {"key":["a","b"]} gives [a, b]; an
     * absent array gives an empty one.
     */
    public static String[] analyzeJsonToArray(JSONObject object, String name) {
        JSONArray array = object == null ? null : object.optJSONArray(name);
        if (array == null) {
            return new String[0];
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            result[i] = array.optString(i);
        }
        return result;
    }
}
