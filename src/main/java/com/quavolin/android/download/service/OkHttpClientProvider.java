package com.quavolin.android.download.service;

import com.zhouyou.http.EasyHttp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The downloaders' OkHttp client: the app's shared client (with the certificates the app set on
 * it) with download timeouts. It is derived again when the shared client is replaced.
 */
public class OkHttpClientProvider {
    private static OkHttpClient base;
    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        OkHttpClient shared = EasyHttp.getOkHttpClient();
        if (client == null || shared != base) {
            base = shared;
            OkHttpClient.Builder builder = shared != null ? shared.newBuilder() : new OkHttpClient.Builder();
            client = builder.connectTimeout(25, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    /**
     * The length of the file at url, asked with a one-byte range (206 with Content-Range), or
     * the length of a plain answer; an IOException names the status of any other answer.
     */
    public static long contentLength(String url) throws IOException {
        Request request = new Request.Builder().url(url).header("Range", "bytes=0-0").build();
        Response response = getOkHttpClient().newCall(request).execute();
        try {
            String range = response.header("Content-Range");
            if (response.code() == 206 && range != null && range.contains("/")) {
                return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
            }
            if (response.isSuccessful() && response.body() != null && response.body().contentLength() > 0) {
                return response.body().contentLength();
            }
            throw new IOException("http " + response.code());
        } finally {
            response.close();
        }
    }
}
