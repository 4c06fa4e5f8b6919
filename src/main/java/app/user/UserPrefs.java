/*
 * Reads and writes the user's settings in the private "user_prefs" SharedPreferences file, one key
 * per setting. prefs() asks the current application for the file on every call, so this object
 * caches nothing but the Gson used for search history. Writes use apply, which updates memory at
 * once and saves to disk in the background. Some keys, such as mock, vip and the device ids, are
 * only read here.
 */
package app.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavolin.core.BloomBaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置：亮度、移动网络播放/下载开关、推送与广告推荐开关、搜索历史等，
 * 保存在应用的 SharedPreferences 中。
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";

    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_APPLY_PERMISSIONS_SUCCESS = "apply_permissions_success";
    private static final String KEY_MOCK = "mock";
    private static final String KEY_MAX_DOWNLOAD_NUM = "max_download_num";
    private static final String KEY_MOBILE_NETWORK_ALLOWED = "mobile_network_allowed";
    private static final String KEY_MOBILE_PLAY_ALLOWED = "mobile_play_allowed";
    private static final String KEY_PUSH_ALLOWED = "push_allowed";
    private static final String KEY_AD_RECOMMEND_ALLOWED = "ad_recommend_allowed";
    private static final String KEY_LISTEN_MODE = "listen_mode";
    private static final String KEY_STREAM_HIDDEN = "stream_hidden";
    private static final String KEY_VIP = "vip";
    private static final String KEY_LOGGED_IN = "logged_in";
    private static final String KEY_DEFINITION = "definition";
    private static final String KEY_PLAY_LEVEL = "play_level";
    private static final String KEY_DOWNLOAD_STREAM = "download_stream";
    private static final String KEY_ALI_DEVICE_ID = "ali_device_id";
    private static final String KEY_VIVO_DEVICE_ID = "vivo_device_id";
    private static final String KEY_SEARCH_HISTORY = "search_history";
    /**
     * A prefix that gets the caller's key appended, e.g. "home" gives "last_refresh_time_home";
     * the full-video key below works the same way.
     */
    private static final String KEY_LAST_REFRESH_TIME = "last_refresh_time_";
    private static final String KEY_LAST_FULL_VIDEO_REFRESH_TIME = "last_full_video_refresh_time_";

    /** Brightness not set: follow the system (WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE). */
    private static final float DEFAULT_BRIGHTNESS = -1f;
    private static final int DEFAULT_MAX_DOWNLOAD_NUM = 3;
    /** Quality level index of VideoQuality: 2 is "high". */
    private static final int DEFAULT_QUALITY_LEVEL = 2;
    private static final int MAX_SEARCH_HISTORY = 10;

    /**
     * Double-checked under the class lock; volatile so the object built by one thread is seen
     * fully built by others.
     */
    private static volatile UserPrefs instance;

    private final Gson gson = new Gson();

    public static UserPrefs getInstance() {
        if (instance == null) {
            synchronized (UserPrefs.class) {
                if (instance == null) {
                    instance = new UserPrefs();
                }
            }
        }
        return instance;
    }

    private UserPrefs() {
    }

    private SharedPreferences prefs() {
        // Fetched on each call, so a replaced application is followed without resetting this
        // object.
        return BloomBaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public float getBrightness() {
        return prefs().getFloat(KEY_BRIGHTNESS, DEFAULT_BRIGHTNESS);
    }

    public void setBrightness(float brightness) {
        prefs().edit().putFloat(KEY_BRIGHTNESS, brightness).apply();
    }

    public boolean isApplyPermissionsSuccess() {
        return prefs().getBoolean(KEY_APPLY_PERMISSIONS_SUCCESS, false);
    }

    public void setApplyPermissionsSuccess() {
        // Only ever writes true; nothing here clears the flag.
        prefs().edit().putBoolean(KEY_APPLY_PERMISSIONS_SUCCESS, true).apply();
    }

    public boolean isMock() {
        return prefs().getBoolean(KEY_MOCK, false);
    }

    public int getMaxDownloadNum() {
        return prefs().getInt(KEY_MAX_DOWNLOAD_NUM, DEFAULT_MAX_DOWNLOAD_NUM);
    }

    /** The settings switch: play and download over mobile data. */
    public boolean isAllowed() {
        // Off by default, so mobile data needs explicit consent.
        return prefs().getBoolean(KEY_MOBILE_NETWORK_ALLOWED, false);
    }

    public void setAllowed(boolean allowed) {
        prefs().edit().putBoolean(KEY_MOBILE_NETWORK_ALLOWED, allowed).apply();
    }

    /** Playback-only consent to mobile data, given from the player's non-Wi-Fi tip. */
    public void setMobilePlayAllowed(boolean allowed) {
        prefs().edit().putBoolean(KEY_MOBILE_PLAY_ALLOWED, allowed).apply();
    }

    /** The player reminds on mobile data unless the settings switch or the playback consent allows it. */
    public boolean isMobileRemindEnabled() {
        // Example: switch off and no playback consent give true; either one on gives false.
        // Setting one does not change the other.
        return !isAllowed() && !prefs().getBoolean(KEY_MOBILE_PLAY_ALLOWED, false);
    }

    public boolean isPushAllowed() {
        // Push and ad recommendations default to on, unlike the other switches.
        return prefs().getBoolean(KEY_PUSH_ALLOWED, true);
    }

    public void setPushAllowed(boolean allowed) {
        prefs().edit().putBoolean(KEY_PUSH_ALLOWED, allowed).apply();
    }

    public boolean isAdRecommendAllowed() {
        return prefs().getBoolean(KEY_AD_RECOMMEND_ALLOWED, true);
    }

    public void setAdRecommendAllowed(boolean allowed) {
        prefs().edit().putBoolean(KEY_AD_RECOMMEND_ALLOWED, allowed).apply();
    }

    public boolean isListenMode() {
        return prefs().getBoolean(KEY_LISTEN_MODE, false);
    }

    public void setListenMode(boolean listenMode) {
        prefs().edit().putBoolean(KEY_LISTEN_MODE, listenMode).apply();
    }

    public boolean isStreamHidden() {
        return prefs().getBoolean(KEY_STREAM_HIDDEN, false);
    }

    public boolean isVip() {
        return prefs().getBoolean(KEY_VIP, false);
    }

    public boolean isLoggedIn() {
        return prefs().getBoolean(KEY_LOGGED_IN, false);
    }

    /** Preferred playback quality level (VideoQuality index). */
    public int getDefinition() {
        return prefs().getInt(KEY_DEFINITION, DEFAULT_QUALITY_LEVEL);
    }

    public int getPlayLevel() {
        // A separate key from getDefinition with the same default, so the two can differ.
        return prefs().getInt(KEY_PLAY_LEVEL, DEFAULT_QUALITY_LEVEL);
    }

    /** Preferred download quality level (VideoQuality index). */
    public int getDownloadStream() {
        return prefs().getInt(KEY_DOWNLOAD_STREAM, DEFAULT_QUALITY_LEVEL);
    }

    public String getAliDeviceId() {
        // An empty string when never saved; the vivo id works the same way.
        return prefs().getString(KEY_ALI_DEVICE_ID, "");
    }

    public String getVivoDeviceId() {
        return prefs().getString(KEY_VIVO_DEVICE_ID, "");
    }

    /** Most recent first, at most MAX_SEARCH_HISTORY entries. */
    public List<String> getSearchHistory() {
        String json = prefs().getString(KEY_SEARCH_HISTORY, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                // Malformed JSON makes Gson throw a RuntimeException, which is caught so a bad
                // value reads as an empty history.
                List<String> list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
                if (list != null) {
                    return list;
                }
            } catch (RuntimeException ignored) {
            }
        }
        // Each call returns a new list; changing it saves nothing.
        return new ArrayList<>();
    }

    /** Moves the keyword to the front; blank keywords are ignored. */
    public void addSearchHistory(String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return;
        }
        keyword = keyword.trim();
        List<String> list = getSearchHistory();
        // Removing first keeps entries unique: with [a, b, c], adding "b" gives [b, a, c];
        // matching is exact after trimming.
        list.remove(keyword);
        list.add(0, keyword);
        // Drops the oldest from the end, so with 10 entries a new keyword pushes out the tenth.
        while (list.size() > MAX_SEARCH_HISTORY) {
            list.remove(list.size() - 1);
        }
        prefs().edit().putString(KEY_SEARCH_HISTORY, gson.toJson(list)).apply();
    }

    public void clearSearchHistory() {
        prefs().edit().remove(KEY_SEARCH_HISTORY).apply();
    }

    /** Last refresh time in ms as a string, "0" when never saved. */
    public String getLastRefreshTime(String key) {
        // Stored as a string, so callers must parse it.
        return prefs().getString(KEY_LAST_REFRESH_TIME + key, "0");
    }

    public void saveLastRefreshTime(String key, String time) {
        prefs().edit().putString(KEY_LAST_REFRESH_TIME + key, time).apply();
    }

    /** Last full-screen video ad time in ms as a string, "0" when never saved. */
    public String getLastFullVideoRefreshTime(String key) {
        return prefs().getString(KEY_LAST_FULL_VIDEO_REFRESH_TIME + key, "0");
    }

    public void saveLastFullVideoRefreshTime(String key, String time) {
        prefs().edit().putString(KEY_LAST_FULL_VIDEO_REFRESH_TIME + key, time).apply();
    }
}
