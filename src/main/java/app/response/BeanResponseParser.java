package app.response;

import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;

/**
 * Parser of a response whose body is {"bean": {...}}: the "bean" object is parsed.
 */
public class BeanResponseParser<T> extends DataResponseParser<T> {

    public BeanResponseParser(int parseType) {
        super(parseType);
    }

    @Override
    public JSONObject getBodyData(String body) throws Exception {
        return new JSONObject(body).optJSONObject("bean");
    }
}
