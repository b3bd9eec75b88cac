package com.velnelor.okhttputils.cache;

/**
 * How a request uses the response cache. A request without a mode neither reads nor writes it.
 */
public enum CacheMode {
    /** Always ask the server; when that fails, answer from the cached copy if there is one. */
    REQUEST_FAILED_READ_CACHE,
    /** Answer from the cached copy if there is one, else ask the server. */
    IF_NONE_CACHE_REQUEST
}
