package app.network.dispatch.signing;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Puts request parameters on a url as its query string.
 */
public class UrlSigner {

    /**
     * Appends the params in their map order, each name and value UTF-8 url-encoded; a null value is
     * sent empty. The query starts with "?", or with "&" when the url already has one. No params
     * give the url unchanged. Example: {type_id=2, pagenum=1} on ".../filter" gives
     * ".../filter?type_id=2&pagenum=1".
     */
    public static String sign(Map<String, String> params, String url) {
        if (params == null || params.isEmpty() || url == null) return url;
        StringBuilder sb = new StringBuilder(url);
        char sep = url.indexOf('?') >= 0 ? '&' : '?';
        if (sep == '&' && (url.endsWith("?") || url.endsWith("&"))) sep = 0;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sep != 0) sb.append(sep);
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            sep = '&';
        }
        return sb.toString();
    }

    public static String encode(String text) {
        if (text == null) return "";
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
