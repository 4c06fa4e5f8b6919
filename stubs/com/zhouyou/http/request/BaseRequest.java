// Stand-in for RxEasyHttp's request base (library not served by any registry): runs the call on OkHttp, answers on the main thread.
package com.zhouyou.http.request;

import android.os.Handler;
import android.os.Looper;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * Cached bodies are kept in memory only, at most this many, and are lost when the process
     * ends. RxEasyHttp keeps its cached responses on disk.
     */
    private static final int CACHE_SIZE = 64;

    /** Small in-memory response cache, keyed by cacheKey, least recently used entry dropped first. */
    private static final Map<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > CACHE_SIZE;
        }
    };

    private static Handler mainHandler;

    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
    private String cacheKey;
    private CacheMode cacheMode;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** Builds the OkHttp request for the resolved URL (GET adds the query, POST the form body). */
    abstract Request buildRequest(HttpUrl httpUrl);

    /**
     * Sends the request on OkHttp's background threads. onStart, then onSuccess or onError, then
     * onCompleted are posted to the main thread. Disposing the result cancels the call and drops
     * any callback not yet delivered.
     */
    public Disposable execute(final SimpleCallBack<String> callBack) {
        final CallDisposable disposable = new CallDisposable();
        post(disposable, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });

        HttpUrl httpUrl = resolveUrl();
        if (httpUrl == null) {
            deliverError(disposable, callBack, new ApiException("Invalid url: " + url, null));
            return disposable;
        }
        Request request;
        try {
            request = buildRequest(httpUrl);
        } catch (RuntimeException e) {
            deliverError(disposable, callBack, new ApiException(String.valueOf(e.getMessage()), e));
            return disposable;
        }

        // Setting a cacheKey without a mode turns caching on here. In RxEasyHttp, a request
        // without its own mode takes EasyHttp's default, NO_CACHE, so a key alone stores nothing.
        final boolean useCache = cacheMode != CacheMode.NO_CACHE && cacheKey != null;
        final String key = cacheKey;
        Call call = EasyHttp.getOkHttpClient().newCall(request);
        disposable.call = call;
        if (disposable.isDisposed()) {
            call.cancel();
            return disposable;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String message = e.getMessage() != null ? e.getMessage() : e.toString();
                failOrCached(disposable, callBack, useCache, key, new ApiException(message, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody != null ? responseBody.string() : "";
                } catch (IOException e) {
                    String message = e.getMessage() != null ? e.getMessage() : e.toString();
                    failOrCached(disposable, callBack, useCache, key, new ApiException(message, e));
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    failOrCached(disposable, callBack, useCache, key,
                            new ApiException("HTTP " + response.code() + " " + response.message(), null));
                    return;
                }
                if (useCache) {
                    synchronized (CACHE) {
                        CACHE.put(key, body);
                    }
                }
                deliverSuccess(disposable, callBack, body);
            }
        });
        return disposable;
    }

    private HttpUrl resolveUrl() {
        if (url == null) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            String baseUrl = EasyHttp.getBaseUrl();
            HttpUrl base = baseUrl != null ? HttpUrl.parse(baseUrl) : null;
            if (base != null) {
                httpUrl = base.resolve(url);
            }
        }
        return httpUrl;
    }

    private static void failOrCached(CallDisposable disposable, SimpleCallBack<String> callBack,
                                     boolean useCache, String key, ApiException error) {
        String cached = null;
        if (useCache) {
            synchronized (CACHE) {
                cached = CACHE.get(key);
            }
        }
        if (cached != null) {
            deliverSuccess(disposable, callBack, cached);
        } else {
            deliverError(disposable, callBack, error);
        }
    }

    private static void deliverSuccess(CallDisposable disposable, final SimpleCallBack<String> callBack, final String body) {
        post(disposable, new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onSuccess(body);
                } finally {
                    callBack.onCompleted();
                }
            }
        });
    }

    private static void deliverError(CallDisposable disposable, final SimpleCallBack<String> callBack, final ApiException e) {
        post(disposable, new Runnable() {
            @Override
            public void run() {
                try {
                    callBack.onError(e);
                } finally {
                    callBack.onCompleted();
                }
            }
        });
    }

    private static void post(final CallDisposable disposable, final Runnable task) {
        Handler handler;
        synchronized (BaseRequest.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposable.isDisposed()) {
                    task.run();
                }
            }
        });
    }

    private static final class CallDisposable implements Disposable {
        volatile Call call;
        private volatile boolean disposed;

        @Override
        public void dispose() {
            disposed = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
