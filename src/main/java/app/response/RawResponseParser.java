package app.response;

import org.json.JSONObject;

import app.core.net.parser.DataResponseParser;

/**
 * Parser of a response with no envelope: the whole body object is parsed.
 */
public class RawResponseParser<T> extends DataResponseParser<T> {

    public RawResponseParser(int parseType) {
        super(parseType);
    }

    @Override
    public JSONObject getBodyData(String body) throws Exception {
        return new JSONObject(body);
    }
}
