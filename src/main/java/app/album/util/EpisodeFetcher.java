package app.album.util;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import app.network.ApiUrls;

/**
 * Looks up which episode of its album a video is, from the episode address (getEpisodeUrl with the
 * vid and the source). The callback gets the episode, or "" when it is not known; it runs on the
 * main thread.
 */
public class EpisodeFetcher {

    public interface Callback {
        void onResult(String episode);
    }

    public static void fetch(String vid, String source, final Callback callback) {
        EasyHttp.get(ApiUrls.getEpisodeUrl(vid, source)).cacheMode(CacheMode.NO_CACHE).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callback.onResult("");
            }

            @Override
            public void onSuccess(String json) {
                String episode = "";
                try {
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    if (data != null) episode = data.optString("episode");
                } catch (Exception ignored) {
                }
                callback.onResult(episode);
            }
        });
    }
}
