/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.cache.CacheMode), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.cache;

/**
 * How responses are cached; this stand-in keeps no cache, so every request goes to the network.
 */
public enum CacheMode {
    NO_CACHE
}
