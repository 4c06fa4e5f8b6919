/*
 * Generic request that turns a response body into an object of a given class, choosing a parser
 * from the JSON shape when none was set. A null or empty body raises DataIsNullException. A body
 * that is not a JSON object raises DataIsErrException. The parsed result goes into networkData or
 * cacheData depending on where the body came from. add and syncFetch hand the request to
 * RequestManager for async or blocking execution.
 */
package app.network;

import android.text.TextUtils;

import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.exception.DataIsErrException;
import com.quavolin.core.network.volley.exception.DataIsNullException;
import com.quavolin.core.network.volley.exception.DataNoUpdateException;
import com.quavolin.core.network.volley.exception.JsonCanNotParseException;
import com.quavolin.core.network.volley.exception.ParseException;
import com.quavolin.core.network.volley.exception.TokenLoseException;

import app.helper.Logger;
import app.network.dispatch.RequestFuture;
import app.network.dispatch.RequestManager;
import app.response.BeanResponseParser;
import app.core.net.parser.DataResponseParser;
import app.response.RawResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认请求  泛型请求体
 *
 */

public class DataRequest<T> extends VolleyRequest<T> {

    /**
     * The target type given to the parser. It is null when the no-argument constructor is used.
     */
    public Class<T> clazz;
    /**
     * Passed unchanged to whichever parser is chosen automatically. It defaults to 0.
     */
    public int parseType = 0;

    public DataRequest(Class<T> clazz) {
        this(clazz,0);
    }

    public DataRequest(Class<T> clazz, int parseType) {
        this.clazz = clazz;
        this.parseType=parseType;
    }

    /**
     * Creates a request with no target class. parser.setClz then receives null.
     */
    public DataRequest() {
        this(null);
    }

    @Override
    public void parseResponse(final VolleyResponse networkResponse, VolleyResponse.ResponseSupplier responseSupplier) throws JsonCanNotParseException,
            ParseException, DataIsNullException, DataIsErrException, DataNoUpdateException, TokenLoseException {
        // An empty body is rejected before JSON parsing, so parsers never see "".
        if (networkResponse == null || TextUtils.isEmpty(networkResponse.data)) {
            throw new DataIsNullException();
        }
        String data = networkResponse.data;

        // The whole body is logged on every response.
        Logger.debug("ccx", "data===" + data);
        try {
            // 未指定解析器时，按返回 json 的结构选择解析器
            if (parser == null) {
                // The body must be a JSON object. An array or plain text throws JSONException,
                // which becomes DataIsErrException. "data" is tested before "bean", so a body with
                // both keys gets DataResponseParser. The chosen parser stays set for later
                // responses on this request.
                JSONObject json = new JSONObject(data);
                if (json.has("data")) {
                    setParser(new DataResponseParser<>(parseType));
                } else if (json.has("bean")) {
                    setParser(new BeanResponseParser<>(parseType));
                } else {
                    setParser(new RawResponseParser<>(parseType));
                }
            }
        } catch (JSONException e) {
            throw new DataIsErrException();
        }
        // The class is set on the parser just before each parse. This includes a parser supplied
        // from outside.
        if (parser != null) {
            parser.setClz(clazz);
            // Network and cache results go to separate fields, so a cached parse never overwrites
            // a network one.
            if (responseSupplier == VolleyResponse.ResponseSupplier.NETWORK) {
                networkData = parser.doParse(data);
            } else {
                cacheData = parser.doParse(data);
            }
        }
    }

    @Override
    public final VolleyRequest<T> add() {
        RequestManager.getInstance().addRequest(this);
        return this;
    }

    @Override
    public RequestFuture<T> syncFetch() {
        // Delegates to RequestManager.syncFetch and returns its future for the caller to wait on.
        RequestFuture<T> future = RequestManager.getInstance().syncFetch(this);
        return future;
    }

}
