package app.core.net.parser;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Small JSON helpers shared by the parsers and the screens that read server JSON.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * The strings listed under name in json: a JSON array of strings, or one comma-separated string.
     * Missing or empty gives an empty array. Example: {"key":["3","5"]} gives {"3","5"}.
     */
    public static String[] analyzeJsonToArray(JSONObject json, String name) {
        if (json == null) return new String[0];
        JSONArray array = json.optJSONArray(name);
        if (array != null) {
            String[] result = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                result[i] = array.optString(i);
            }
            return result;
        }
        String text = json.optString(name);
        return text.isEmpty() ? new String[0] : text.split(",");
    }

    /** The JSON text as clazz (gson field names); null when the text is empty or does not fit. */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Same as fromJson. */
    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}
