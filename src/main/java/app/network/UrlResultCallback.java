package app.network;

import java.util.Map;

/**
 * Answer of a play-address resolution. headers are the request headers the address must be played
 * with; definitions map stream keys to names, with the one served under "current".
 */
public interface UrlResultCallback {
    void getRealUrl(String url, Map<String, String> headers, Map<String, String> options, Map<String, String> definitions);

    void onGetUrlError(String message, String code);
}
