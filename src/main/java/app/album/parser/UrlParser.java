package app.album.parser;

import android.text.TextUtils;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.network.ApiUrls;
import app.network.UrlResultCallback;

/**
 * Resolves a page address (an episode page, or a site's play page) into the address the player
 * opens, through the server's parserUrl. retry counts the user's retries: the server may answer a
 * retry with another line. A failure answers with code "6302".
 */
public class UrlParser {
    public static final String ERROR_CODE = "6302";

    public String pid;
    public String vid;
    public String parserType;
    public String playUrl;
    public int retry;
    public String definition;

    /** Hands on only the address and its headers. */
    public interface ParseCallback {
        void getRealUrl(String url, Map<String, String> headers);
    }

    public UrlParser(String pid, String vid, String parserType, String playUrl, int retry, String definition) {
        init(pid, vid, parserType, playUrl, retry, definition);
    }

    public void init(String pid, String vid, String parserType, String playUrl, int retry, String definition) {
        this.pid = pid;
        this.vid = vid;
        this.parserType = parserType;
        this.playUrl = playUrl;
        this.retry = retry;
        this.definition = definition;
    }

    public void update(String pid, String vid, String parserType, String playUrl, int retry, String definition) {
        init(pid, vid, parserType, playUrl, retry, definition);
    }

    public void parse(final UrlResultCallback callback, String url, int retry) {
        EasyHttp.get(ApiUrls.buildParserUrl(url, retry)).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                answerError(callback, e != null ? e.getMessage() : "");
            }

            @Override
            public void onSuccess(String json) {
                JSONObject data = null;
                String message = "";
                try {
                    JSONObject body = new JSONObject(json);
                    message = body.optString("msg");
                    if (body.optInt("code", -1) == 0) data = body.optJSONObject("data");
                } catch (Exception ignored) {
                }
                if (data == null || TextUtils.isEmpty(data.optString("url"))) {
                    answerError(callback, message);
                    return;
                }
                callback.getRealUrl(data.optString("url"), toMap(data.optJSONObject("headers")), null, toMap(data.optJSONObject("definitions")));
            }
        });
    }

    /** The request answers on the main thread, so the callback runs there too. */
    private void answerError(UrlResultCallback callback, String message) {
        callback.onGetUrlError(message, ERROR_CODE);
    }

    private static Map<String, String> toMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) return map;
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.optString(key));
        }
        return map;
    }
}
