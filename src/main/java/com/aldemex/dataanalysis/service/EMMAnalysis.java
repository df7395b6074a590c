package com.aldemex.dataanalysis.service;

import android.content.Context;

import java.util.HashMap;

/**
 * Static entry point; every call is forwarded to a single shared service instance.
 */
public class EMMAnalysis {

    /**
     * Created when the class loads, so the settings it holds apply to every later call.
     */
    private static IEMMReportService reportServiceImp = new EMMReportServiceImp();

    /**
     * 设置上报的网址，如果不设置则默认为EMM的上报地址
     * @param url 上报地址
     */
    public static void setReportUrl(String url) {
        reportServiceImp.setReportUrl(url);
    }

    /**
     * 设置调试模式，默认为生产环境。
     * @param isDebug 是否是调试模式
     */
    public static void setDebug(boolean isDebug) {
        // Set this before startWithAppID, since the report URL is chosen inside that call.
        try {
            reportServiceImp.setDebug(isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置上报检测的基本数据
     * @param context 上下文
     * @param appID AppID
     * @param appKey AppKey
     * @param channel app Channel
     */
    public static void startWithAppID(Context context, String appID, String appKey, String channel) {
        // Exceptions are printed and swallowed, so a failed start does not crash the host app.
        try {
            reportServiceImp.startWithAppID(context, appID, appKey, channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报EMM所有数据。
     */
    public static void reportData() {
        try {
            reportServiceImp.reportData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面进入，在onresume中调用
     * @param pageName 页面名称
     */
    public static void pageIn(String pageName) {
        try {
            reportServiceImp.pageIn(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面退出，在onpause中调用
     * @param pageName 页面名称。
     */
    public static void pageOut(String pageName) {
        try {
            reportServiceImp.pageOut(pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 事件上报，包括页面点击事件，页面滑动事件等。注意不包括页面进入和退出事件，请使用{@link EMMAnalysis#pageIn(String)}和{@link EMMAnalysis#pageOut(String)}.
     * @param eventName 事件name。
     * @param attributes 与事件相关联的属性。
     */
    public static void event(String eventName, HashMap<String, String> attributes) {
        try {
            reportServiceImp.event(eventName, attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@see EMMAnalysis#event(String, HashMap)}.
     * @param eventName 事件name。
     */
    public static void event(String eventName) {
        try {
            reportServiceImp.event(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
