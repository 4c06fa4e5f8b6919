package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolin.core.BloomBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置存储：服务端下发的配置、域名、隐私同意和青少年模式等，保存在 SharedPreferences 中。
 * Objects and lists are stored as gson JSON, so a value saved from one class can be read back
 * into any class with compatible field names.
 */
public class ConfigStore {

    private static final String PREFS_NAME = "config_store";

    private static final String KEY_PRIVACY_AGREE = "user_privacy_agree";
    private static final String KEY_BASE_DOMAIN = "base_domain";
    private static final String KEY_BASE_DOUBLE_DOMAIN = "base_double_domain";
    private static final String KEY_REGISTER_TIME = "register_time";
    private static final String KEY_DETAIL_PAGE = "detail_page";
    private static final String KEY_ORDER_POSITION = "order_position";
    private static final String KEY_SELF_PLAY = "self_play";
    private static final String KEY_LAST_LOCATION_REQUEST_TIME = "last_location_request_time";
    private static final String KEY_PLAY_RULE = "play_rule";
    private static final String KEY_PROXY_FORBIDDEN = "proxy_forbidden";
    private static final String KEY_KEY_RULE = "key_rule";
    private static final String KEY_SPECIAL_EVENT = "special_event";
    private static final String KEY_DEFAULT_PLAY_CORE = "default_play_core";
    private static final String KEY_LAST_UPDATE_TIME = "last_update_time_";
    private static final String KEY_ADOLESCENT_MODEL = "adolescent_model";
    private static final String KEY_ADOLESCENT_PASSWORD = "adolescent_model_password";
    private static final String KEY_ADOLESCENT_PLAY_UNIT_TIME = "adolescent_model_play_unit_time";
    private static final String KEY_ADOLESCENT_PLAY_DATE = "adolescent_model_play_date";
    private static final String KEY_LAST_SHOW_ADOLESCENT_TIME = "last_show_adolescent_model_time";

    /** Placeholder host used until a double-certificate domain has been stored. */
    private static final String DEFAULT_DOUBLE_DOMAIN = "api.example";
    /** Daily play allowance in adolescent mode: 40 minutes. */
    private static final long DEFAULT_PLAY_UNIT_TIME = 40 * 60_000L;

    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        if (context == null) {
            context = BloomBaseApplication.getInstance();
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    // ---- privacy ----

    public static boolean isUserPrivacyAgree(Context context) {
        return prefs(context).getBoolean(KEY_PRIVACY_AGREE, false);
    }

    public static void setUserPrivacyAgree(Context context, boolean agree) {
        prefs(context).edit().putBoolean(KEY_PRIVACY_AGREE, agree).apply();
    }

    /** Ads may load only after privacy consent and while adolescent mode is off. */
    public static boolean canLoadAd(Context context) {
        if (context == null) {
            return false;
        }
        return isUserPrivacyAgree(context) && !getAdolescentModel(context);
    }

    // ---- domains ----

    public static void setBaseDomain(Context context, String domain) {
        putString(context, KEY_BASE_DOMAIN, domain);
    }

    public static void setBaseDoubleDomain(Context context, String domain) {
        putString(context, KEY_BASE_DOUBLE_DOMAIN, domain);
    }

    public static String getBaseDoubleDomain(Context context) {
        return prefs(context).getString(KEY_BASE_DOUBLE_DOMAIN, DEFAULT_DOUBLE_DOMAIN);
    }

    public static void setRegisterTime(Context context, String registerTime) {
        putString(context, KEY_REGISTER_TIME, registerTime);
    }

    public static String getRegisterTime(Context context) {
        return prefs(context).getString(KEY_REGISTER_TIME, "");
    }

    // ---- server config values ----

    public static void setDetailPage(Context context, String detail) {
        putString(context, KEY_DETAIL_PAGE, detail);
    }

    public static void setOrderPosition(Context context, String orders) {
        putString(context, KEY_ORDER_POSITION, orders);
    }

    public static void setSelfPlay(Context context, String selfPlay) {
        putString(context, KEY_SELF_PLAY, selfPlay);
    }

    public static void setLastLocationRequestTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_LOCATION_REQUEST_TIME, time).apply();
    }

    public static void setPlayRule(Context context, String playRule) {
        putString(context, KEY_PLAY_RULE, playRule);
    }

    public static void setProxyForbidden(Context context, String proxyForbidden) {
        putString(context, KEY_PROXY_FORBIDDEN, proxyForbidden);
    }

    public static void setKeyRule(Context context, String keyRule) {
        putString(context, KEY_KEY_RULE, keyRule);
    }

    public static void setSpecialEvent(Context context, String specialEvent) {
        putString(context, KEY_SPECIAL_EVENT, specialEvent);
    }

    public static void setDefaultPlayCore(Context context, String playCore) {
        putString(context, KEY_DEFAULT_PLAY_CORE, playCore);
    }

    /**
     * The stored default core as the player's number: 0 Aliyun, 1 ijk, 2 Exo. A numeric value is
     * taken as is; a name is mapped; anything else, or nothing stored, is ijk.
     */
    public static int getPlayCoreType() {
        String core = prefs(null).getString(KEY_DEFAULT_PLAY_CORE, "ijk");
        if (TextUtils.isEmpty(core)) {
            return 1;
        }
        core = core.trim().toLowerCase();
        try {
            return Integer.parseInt(core);
        } catch (NumberFormatException ignored) {
        }
        if (core.startsWith("ali")) {
            return 0;
        }
        if (core.startsWith("exo")) {
            return 2;
        }
        return 1;
    }

    // ---- per-channel refresh time ----

    public static long getLastUpdateTime(Context context, String channelId) {
        return prefs(context).getLong(KEY_LAST_UPDATE_TIME + channelId, 0L);
    }

    public static void saveLastUpdateTime(Context context, long time, String channelId) {
        prefs(context).edit().putLong(KEY_LAST_UPDATE_TIME + channelId, time).apply();
    }

    // ---- adolescent mode ----

    public static boolean getAdolescentModel(Context context) {
        return prefs(context).getBoolean(KEY_ADOLESCENT_MODEL, false);
    }

    public static void setAdolescentModel(Context context, boolean on) {
        prefs(context).edit().putBoolean(KEY_ADOLESCENT_MODEL, on).apply();
    }

    public static String getAdolescentModelPassword(Context context) {
        return prefs(context).getString(KEY_ADOLESCENT_PASSWORD, "");
    }

    public static void setAdolescentModelPassword(Context context, String password) {
        putString(context, KEY_ADOLESCENT_PASSWORD, password);
    }

    /** Remaining play time for today in ms; a full 40 minutes when nothing is stored. */
    public static long getAdolescentModelPlayUnitTime(Context context) {
        return prefs(context).getLong(KEY_ADOLESCENT_PLAY_UNIT_TIME, DEFAULT_PLAY_UNIT_TIME);
    }

    public static void setAdolescentModelPlayUnitTime(Context context, long millis) {
        prefs(context).edit().putLong(KEY_ADOLESCENT_PLAY_UNIT_TIME, millis).apply();
    }

    public static String getAdolescentModelPlayDate(Context context) {
        return prefs(context).getString(KEY_ADOLESCENT_PLAY_DATE, "");
    }

    public static void setAdolescentModelPlayDate(Context context, String date) {
        putString(context, KEY_ADOLESCENT_PLAY_DATE, date);
    }

    public static long getLastShowAdolescentModelTime(Context context) {
        return prefs(context).getLong(KEY_LAST_SHOW_ADOLESCENT_TIME, 0L);
    }

    public static void setLastShowAdolescentModelTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_SHOW_ADOLESCENT_TIME, time).apply();
    }

    // ---- objects and lists as JSON ----

    /** Stores the object as JSON under key; a null object removes the key. */
    public static void saveObject(Context context, String key, Object object) {
        if (object == null) {
            prefs(context).edit().remove(key).apply();
            return;
        }
        putString(context, key, GSON.toJson(object));
    }

    /** Reads the JSON under key into clazz; null when absent or not readable as clazz. */
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Reads a stored config section; same storage and rules as getObject. */
    public static <T> T getConfigObject(Context context, String key, Class<T> clazz) {
        return getObject(context, key, clazz);
    }

    /** Stores the list as a JSON array; a null list removes the key. */
    public static void saveList(Context context, String key, List<?> list) {
        saveObject(context, key, list);
    }

    /** Reads the JSON array under key; an empty list when absent or not readable. */
    public static <T> ArrayList<T> getList(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                ArrayList<T> list = GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return new ArrayList<>();
    }

    /** The stored proxy_forbid value; "" when none is stored. */
    public static String getProxyForbidden(Context context) {
        return prefs(context).getString(KEY_PROXY_FORBIDDEN, "");
    }
}
