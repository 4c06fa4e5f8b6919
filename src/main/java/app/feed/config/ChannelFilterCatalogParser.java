/*
 * Reads one category's filter keys from the array stored under that category id in a JSON response
 * and adds one extra entry after the last key, which reuses that key's category with a fixed
 * display name.
 */
package app.feed.config;

import android.text.TextUtils;

import com.quavolin.android.client.component.bean.ChannelFilterCatalogBean;

import app.core.net.parser.DataResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelFilterCatalogParser extends DataResponseParser<ChannelFilterCatalogBean> {

    /**
     * Static, so each new parser overwrites it for every instance. parse uses the cid given to
     * its own constructor.
     */
    public static String categoryId;
    public ChannelFilterCatalogBean result;
    private final String cid;

    public ChannelFilterCatalogParser(String cid) {
        categoryId = cid;
        this.cid = cid;
    }

    @Override
    public ChannelFilterCatalogBean parse(JSONObject jSonObject) throws Exception {
        // result is replaced on every call, so after an empty cid it holds a fresh empty bean even
        // though null is returned.
        result = new ChannelFilterCatalogBean();
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        result.cid = cid;
        JSONArray catalogArray = jSonObject.optJSONArray(cid);
        if (catalogArray == null) return null;
        for (int i = 0; i < catalogArray.length(); i++) {
            // An element that is not a JSON object throws ClassCastException out of parse.
            JSONObject jo = (JSONObject) catalogArray.get(i);
            ChannelFilterCatalogBean.ChannelFilterKeyBean bean = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
            bean = ChannelFilterCatalogBean.ChannelFilterKeyBean.parse(jo);
            result.categoryList.add(bean);
            // Runs once, after the last key: three keys yield four list entries, and an empty
            // array adds none.
            if (i == catalogArray.length() - 1) {
                ChannelFilterCatalogBean.ChannelFilterKeyBean filterBean = new ChannelFilterCatalogBean.ChannelFilterKeyBean();
                filterBean.show_name = "筛选";
                filterBean.category = bean.category;
                result.categoryList.add(filterBean);
            }
        }
        return result;
    }
}
