/*
 * Builds a ConfigDomainBean from a response object and stores it in result; a null object returns
 * null and leaves any earlier result in place.
 */
package app.feed.config;

import com.quavolin.core.bean.ConfigDomainBean;

import app.core.net.parser.DataResponseParser;

import org.json.JSONObject;

public class ConfigDomainParser extends DataResponseParser<ConfigDomainBean> {

    public  ConfigDomainBean result;

    @Override
    public ConfigDomainBean parse(JSONObject json) throws Exception {
        if (json == null) return null;
        result = new ConfigDomainBean().parse(json);
        return result;
    }
}
