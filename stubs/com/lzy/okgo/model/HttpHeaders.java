/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.model.HttpHeaders), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request headers by name, in the order they were put; a later value for a name replaces the
 * earlier one.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();
}
