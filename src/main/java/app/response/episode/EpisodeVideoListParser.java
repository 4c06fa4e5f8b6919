package app.response.episode;

import android.text.TextUtils;

import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;
import app.platform.common.util.JsonUtils;

/**
 * Parses the episode list of one collection: the "data" object holds the episodes as an array
 * under the collection id, each episode an object whose keys are VideoBean's field names.
 */
public class EpisodeVideoListParser extends DataResponseParser<VideoListBean> {

    public final String ids;

    public EpisodeVideoListParser(String ids) {
        this.ids = ids;
    }

    /**
     * Episodes that are not objects are skipped; an episode without collectionid gets ids. No array
     * under ids gives null.
     */
    @Override
    public VideoListBean parse(JSONObject json) throws Exception {
        if (json == null || TextUtils.isEmpty(ids)) return null;
        JSONArray array = json.optJSONArray(ids);
        if (array == null) return null;
        VideoListBean list = new VideoListBean();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            VideoBean bean = item == null ? null : JsonUtils.fromJson(item.toString(), VideoBean.class);
            if (bean == null) continue;
            if (TextUtils.isEmpty(bean.collectionid)) bean.collectionid = ids;
            list.add(bean);
        }
        return list;
    }
}
