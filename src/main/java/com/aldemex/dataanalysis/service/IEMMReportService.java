/*
 * Declares the reporting operations that EMMReportServiceImp implements: configuration and
 * start-up, sending stored data, page entry and exit timing, and named events with optional
 * attributes.
 */
package com.aldemex.dataanalysis.service;

import android.content.Context;

import java.util.HashMap;

public interface IEMMReportService {
    void setReportUrl(String url);

    void setDebug(boolean isDebug);

    void startWithAppID(Context context, String appID, String appKey, String channel);

    void reportData();

    void pageIn(String pageName);

    void pageOut(String pageName);

    void pageOut(String pageName, int visitIndex, String nextPage);

    void event(String eventName, HashMap<String, String> attributes);

    void event(String eventName);
}
