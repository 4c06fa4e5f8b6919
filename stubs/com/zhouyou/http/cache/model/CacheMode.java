// Stand-in for RxEasyHttp's CacheMode (library not served by any registry): only the mode the callers name.
package com.zhouyou.http.cache.model;

/**
 * NO_CACHE: the response is neither read from nor written to the in-memory cache.
 * A request that sets no mode but has a cacheKey stores each successful body under that key and
 * falls back to the stored body when the network request fails.
 */
public enum CacheMode {
    NO_CACHE
}
