package app.client.module.channel.data;

import android.content.Context;

import com.quavolin.android.client.component.bean.ChannelCategoryBean;
import com.quavolin.core.network.volley.VolleyResponse;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

import app.network.ApiUrls;
import app.platform.common.network.ConnectionUtils;

/**
 * Loads the channel list (the "channel" endpoint): its "data" read by ChannelCategoryBean.parse.
 */
public class ChannelCategoryRepository {

    public interface ChannelCategoryCallback {
        void onSuccess(ChannelCategoryBean categories);

        void onFailure(VolleyResponse.NetworkResponseState error);
    }

    public static volatile ChannelCategoryRepository instance;

    public static ChannelCategoryRepository getInstance() {
        if (instance == null) {
            synchronized (ChannelCategoryRepository.class) {
                if (instance == null) {
                    instance = new ChannelCategoryRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Answers on the main thread: the parsed list, or NETWORK_NOT_AVAILABLE when offline,
     * NETWORK_ERROR when the request fails and RESULT_ERROR when the body has no "data" object or
     * does not parse.
     */
    public void requestChannelCategory(Context context, final ChannelCategoryCallback callback) {
        EasyHttp.get(ApiUrls.getInstance().getChannelUrl()).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                callback.onFailure(ConnectionUtils.isNetworkAvailable()
                        ? VolleyResponse.NetworkResponseState.NETWORK_ERROR
                        : VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE);
            }

            @Override
            public void onSuccess(String body) {
                JSONObject data = null;
                try {
                    data = new JSONObject(body).optJSONObject("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (data == null) {
                    callback.onFailure(VolleyResponse.NetworkResponseState.RESULT_ERROR);
                } else {
                    callback.onSuccess(ChannelCategoryBean.parse(data));
                }
            }
        });
    }
}
