package app.core.net.parser;

import com.quavolin.core.network.volley.exception.JsonCanNotParseException;
import com.quavolin.core.network.volley.exception.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.platform.common.util.JsonUtils;

/**
 * Parser of a response whose body is {"data": {...}}: getBodyData takes out the "data" object and
 * parse turns it into T. By default parse maps it onto the class set with setClz (gson field names);
 * subclasses override parse to read the fields themselves.
 */
public class DataResponseParser<T> {

    public int parseType;
    public Class<T> clz;

    public DataResponseParser() {
        this(0);
    }

    public DataResponseParser(int parseType) {
        this.parseType = parseType;
    }

    public void setClz(Class<T> clz) {
        this.clz = clz;
    }

    /** The body's "data" object; null when it has none. Throws when the body is not a JSON object. */
    public JSONObject getBodyData(String body) throws Exception {
        return new JSONObject(body).optJSONObject("data");
    }

    public boolean isNull(JSONObject json) {
        return json == null;
    }

    public T parse(JSONObject json) throws Exception {
        if (json == null || clz == null) return null;
        return JsonUtils.fromJson(json.toString(), clz);
    }

    /** getBodyData then parse; JSON errors become JsonCanNotParseException, others ParseException. */
    public final T doParse(String body) throws JsonCanNotParseException, ParseException {
        try {
            return parse(getBodyData(body));
        } catch (JSONException e) {
            throw new JsonCanNotParseException(e.getMessage());
        } catch (Exception e) {
            throw new ParseException(String.valueOf(e));
        }
    }
}
