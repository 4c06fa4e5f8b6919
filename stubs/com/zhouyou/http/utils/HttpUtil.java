// Stand-in for RxEasyHttp's HttpUtil (library not served by any registry): stringPublicDecryption is NOT implemented.
package com.zhouyou.http.utils;

public class HttpUtil {

    private HttpUtil() {
    }

    /**
     * The caller uses this to decrypt the app's encrypted domain list. That is the app hiding its
     * own data from a reader, so no working decoder is written here: the input comes back
     * unchanged.
     */
    public static String stringPublicDecryption(String data) {
        return data;
    }
}
