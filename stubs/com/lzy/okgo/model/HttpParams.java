/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.model.HttpParams), which no package
 * registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Request parameters by name, in the order they were put; sent as the query of a GET or DELETE
 * and as form fields of a POST or PUT that has no JSON body.
 */
public class HttpParams {
    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();
}
