/*
 * Delegates parsing of the whole response object to ChannelFilterResultBean.parse and keeps the
 * returned bean in result as well as returning it.
 */
package app.feed.config;

import com.mm.appmodule.feed.bean.ChannelFilterResultBean;

import app.core.net.parser.DataResponseParser;

import org.json.JSONObject;

public class ChannelFilterResultParser extends DataResponseParser<ChannelFilterResultBean> {
    public ChannelFilterResultBean result;

    @Override
    public ChannelFilterResultBean parse(JSONObject json) throws Exception {
        new ChannelFilterResultBean();
        result = ChannelFilterResultBean.parse(json);
        return result;
    }
}
