package app.module.home.feed.parser;

import com.mm.appmodule.feed.bean.HomeCardBlocksBean;
import com.mm.appmodule.feed.bean.PersonBlockBean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;

/**
 * Reads a homeBlock page's "data": "focusBlock" (the banner's block), "navigatorBlock",
 * "recommend" and the array "channelBlockList" of channel blocks, each read by
 * PersonBlockBean.parse. A missing recommend block reads as an empty one.
 */
public class HomeCardBlocksParser extends DataResponseParser<HomeCardBlocksBean> {

    @Override
    public HomeCardBlocksBean parse(JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        HomeCardBlocksBean bean = new HomeCardBlocksBean();
        JSONObject focus = json.optJSONObject("focusBlock");
        if (focus != null) {
            bean.mFocusBlockBean = PersonBlockBean.parse(focus);
        }
        JSONObject navigator = json.optJSONObject("navigatorBlock");
        if (navigator != null) {
            bean.mNavigatorBlockBean = PersonBlockBean.parse(navigator);
        }
        bean.mRecommend = PersonBlockBean.parse(json.optJSONObject("recommend"));
        JSONArray blocks = json.optJSONArray("channelBlockList");
        for (int i = 0; blocks != null && i < blocks.length(); i++) {
            JSONObject block = blocks.optJSONObject(i);
            if (block != null) {
                bean.channelBlockList.add(PersonBlockBean.parse(block));
            }
        }
        return bean;
    }
}
