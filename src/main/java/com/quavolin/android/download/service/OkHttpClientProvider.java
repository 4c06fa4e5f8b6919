package com.quavolin.android.download.service;

import com.zhouyou.http.EasyHttp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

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
}
