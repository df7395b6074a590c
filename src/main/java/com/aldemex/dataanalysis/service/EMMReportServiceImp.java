/*
 * Collects startup, page and event records and posts them as JSON through NetworkUtil.
 * startWithAppID stores the app ID, key, channel and context that later calls need, picks the
 * report URL, registers the crash handler and sends a first report. Page and event calls write
 * rows through DBManager, and reportData sends those rows and removes them once the server answers
 * 200. Visit times come from pairing pageIn with pageOut through an in-memory map keyed by page
 * name.
 */
package com.aldemex.dataanalysis.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.aldemex.dataanalysis.database.AnalysisDatabaseHelper;
import com.aldemex.dataanalysis.database.DBManager;
import com.aldemex.dataanalysis.entity.AppEventLog;
import com.aldemex.dataanalysis.entity.AppPageLog;
import com.aldemex.dataanalysis.entity.AppStartupLog;
import com.aldemex.dataanalysis.entity.InboundEntity;
import com.aldemex.dataanalysis.network.NetworkUtil;
import com.aldemex.dataanalysis.utils.CrashHandler;
import com.aldemex.dataanalysis.utils.DeviceUtil;
import com.aldemex.dataanalysis.utils.InvokeUtil;
import com.aldemex.dataanalysis.utils.MyInstrumentation;
import com.aldemex.dataanalysis.utils.ObjectToJsonUtil;
import com.aldemex.dataanalysis.utils.Urls;

import java.lang.reflect.Field;
import java.util.HashMap;

public class EMMReportServiceImp implements IEMMReportService {

    /**
     * Static so NetworkUtil can read the ID and key for request headers; they are null until
     * startWithAppID runs.
     */
    public static String mAppID;
    public static String mAppKey;
    public static String mChannel;
    /**
     * Read only by startWithAppID, so setDebug must come before it to choose the debug URL.
     */
    private boolean mIsDebug;

    private Context mContext;

    /**
     * Holds one pending log per page name between pageIn and pageOut; a repeated pageIn for the
     * same name replaces the earlier entry and restarts its timing.
     */
    private HashMap<String, AppPageLog> tempPageLogs = new HashMap<>();
    private MyInstrumentation instrumentation = new MyInstrumentation();

    public EMMReportServiceImp() {

    }

    @Override
    public void setReportUrl(String url) {
        // Urls.REPORT_SERVICE is a shared static, so a URL set here before startWithAppID is kept,
        // since that method only fills it when empty.
        Urls.REPORT_SERVICE = url;
    }

    @Override
    public void startWithAppID(Context context, String appID, String appKey, String channel) {
        mAppID = appID;
        mAppKey = appKey;
        mChannel = channel;
        // pageOut, event and reportData all use this context, so they need startWithAppID to have
        // run first.
        mContext = context;

        if (TextUtils.isEmpty(Urls.REPORT_SERVICE)) {
            if (mIsDebug) {
                Urls.REPORT_SERVICE = Urls.REPORT_SERVICE_DEBUG;
            } else {
                Urls.REPORT_SERVICE = Urls.REPORT_SERVICE_PRODUCT;
            }
        }

        //开启异常监听
        observeAppError(mContext);

        // Sends the startup record and any stored logs on every start.
        reportData();
    }

    @Override
    public void reportData() {
        sendStartupToServer();
        reportDataToServer();
    }

    private void observeAppError(Context context) {

        CrashHandler crashHandler = CrashHandler.getInstance();
        //注册crashHandler
        crashHandler.init(context);
    }

    /**
     * 发送启动日志到服务器
     */
    private void sendStartupToServer() {
        InboundEntity inboundEntity = generalInboundEntity();
        AppStartupLog appStartupLog = generalStartupLog();

        inboundEntity.setAppStartupLogs(new AppStartupLog[]{appStartupLog});

        // False leaves the database untouched, since this payload holds no stored rows.
        sendDataToServer(inboundEntity, false);
    }

    public void sendDataToServer(final InboundEntity inboundEntity, final boolean needClearDB) {
        String params = ObjectToJsonUtil.phaseObjectToJson(inboundEntity).toString();
        NetworkUtil.getInstance().doPostRequest(Urls.REPORT_SERVICE, params, new NetworkUtil.Callback() {
            @Override
            public void onResult(final String result) {
                // The sent rows are removed only on HTTP 200, so logs from a failed send remain for
                // the next report, and logs written while it was under way stay for the next one.
                if (needClearDB) {
                    // Runs on the main thread, as NetworkUtil posts the callback there. Each table
                    // is passed the number of rows that were sent, taken from the arrays in this
                    // payload.
                    DBManager db = DBManager.getInstance(mContext);
                    db.deleteData(AnalysisDatabaseHelper.errorTableName, inboundEntity.getAppErrorLogs().length);
                    db.deleteData(AnalysisDatabaseHelper.pageTableName, inboundEntity.getAppPageLogs().length);
                    db.deleteData(AnalysisDatabaseHelper.eventsTableName, inboundEntity.getAppEventLogs().length);
                    db.deleteData(AnalysisDatabaseHelper.usageTableName, inboundEntity.getAppUsageLogs().length);
                }
            }

            @Override
            public void onFailure(final String error) {
                // The error body is only logged; no retry is scheduled here.
                Log.d("EMMAnalysis", error);
            }
        });
    }


    private AppStartupLog generalStartupLog() {
        AppStartupLog appStartupLog = new AppStartupLog();
        appStartupLog.setNetwork(DeviceUtil.getNetworkState(mContext));
        appStartupLog.setCarrier(DeviceUtil.getOperators(mContext));
        appStartupLog.setDeviceStyle(DeviceUtil.getBrand());
        appStartupLog.setScreenSize(DeviceUtil.screenSize(mContext));
        appStartupLog.setOsType(DeviceUtil.getSystemVersion());

        return appStartupLog;
    }

    /**
     * Fills the fields shared by every payload; the version from DeviceUtil is the current one,
     * which reportDataToServer replaces.
     */
    public InboundEntity generalInboundEntity() {
        InboundEntity inboundEntity = new InboundEntity();
        inboundEntity.setAppId(mAppID);
        inboundEntity.setDeviceId(DeviceUtil.getUniversalID(mContext));
        inboundEntity.setAppVersion(DeviceUtil.getAppVersion(mContext));
        inboundEntity.setAppChannel(mChannel);
        inboundEntity.setAppPlatform("android");

        return inboundEntity;
    }

    /**
     * Returns the version stored by the previous call, then stores the current one. On first use
     * nothing is stored, so the current version is stored and returned. For example, stored 1.0
     * with current 1.1 returns 1.0 and stores 1.1; the next call returns 1.1.
     */
    public String getAppVersion() {
        SharedPreferences sp = mContext.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String appVersion = sp.getString("AppVersion", "");
        String currentVersion = DeviceUtil.getAppVersion(mContext);

        if (TextUtils.isEmpty(appVersion)) {
            appVersion = currentVersion;
            editor.putString("AppVersion", appVersion);
            editor.apply();
        } else if (!appVersion.equals(currentVersion)) {
            editor.putString("AppVersion", currentVersion);
            editor.apply();
        }

        return appVersion;
    }

    @Override
    public void pageIn(String pageName) {
        // Only the page ID and this log's getCreatedAtMs matter later; pageOut reads that value as
        // the visit's start.
        AppPageLog tempPageLog = new AppPageLog();
        tempPageLog.setPageId(pageName);
        tempPageLog.setStayDurationSecs(0);
        tempPageLog.setVisitIndex(0);

        tempPageLogs.put(pageName, tempPageLog);
    }

    @Override
    public void pageOut(String pageName) {
        // A pageOut with no matching pageIn, or a second pageOut for the same page, records
        // nothing.
        if (tempPageLogs.containsKey(pageName)) {
            AppPageLog appPageLog = new AppPageLog();
            AppPageLog tempPageLog = tempPageLogs.get(pageName);

            // Stay time is the new log's getCreatedAtMs minus the stored one's, divided by 1000
            // with the remainder dropped; 4999 ms gives 4 seconds.
            appPageLog.setStayDurationSecs((appPageLog.getCreatedAtMs() - tempPageLog.getCreatedAtMs()) / 1000);
            appPageLog.setPageId(pageName);
            appPageLog.setVisitIndex(0);
            appPageLog.setNextPage("");

            DBManager.getInstance(mContext).insertObject(AnalysisDatabaseHelper.pageTableName, appPageLog);

            // Removing the entry ends the visit, so the next pageOut for this name needs a new
            // pageIn.
            tempPageLogs.remove(pageName);
        }
    }

    @Override
    public void pageOut(String pageName, int visitIndex, String nextPage) {
        if (tempPageLogs.containsKey(pageName)) {
            AppPageLog appPageLog = new AppPageLog();
            AppPageLog tempPageLog = tempPageLogs.get(pageName);

            appPageLog.setStayDurationSecs((appPageLog.getCreatedAtMs() - tempPageLog.getCreatedAtMs()) / 1000);
            appPageLog.setPageId(pageName);
            appPageLog.setVisitIndex(visitIndex);
            appPageLog.setNextPage(nextPage);

            DBManager.getInstance(mContext).insertObject(AnalysisDatabaseHelper.pageTableName, appPageLog);

            tempPageLogs.remove(pageName);
        }
    }

    @Override
    public void event(String eventName, HashMap<String, String> attributes) {
        AppEventLog appEventLog = new AppEventLog();
        appEventLog.setEventId(eventName);
        appEventLog.setParamKeyValueMap(attributes);
        appEventLog.setEventDurationSecs(0);

        DBManager.getInstance(mContext).insertObject(AnalysisDatabaseHelper.eventsTableName, appEventLog);
    }

    @Override
    public void event(String eventName) {
        // Stores an empty map rather than null for events without attributes.
        event(eventName, new HashMap<String, String>());
    }

    @Override
    public void setDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    /**
     * 发送所有的数据到服务器
     */
    private void reportDataToServer() {
        // Sends every stored table in one request; the sent rows are removed only after a successful
        // response.
        if (DBManager.getInstance(mContext).isHasReportedData()) {
            InboundEntity inboundEntity = generalInboundEntity();
            // Replaces the current version with the one getAppVersion returns, which after an app
            // update is the previous version.
            inboundEntity.setAppVersion(getAppVersion());
            inboundEntity.setAppErrorLogs(DBManager.getInstance(mContext).queryErrorLogs());
            inboundEntity.setAppPageLogs(DBManager.getInstance(mContext).queryPagesLog());
            inboundEntity.setAppEventLogs(DBManager.getInstance(mContext).queryEventsLog());
            inboundEntity.setAppUsageLogs(DBManager.getInstance(mContext).queryUsageLogs());

            sendDataToServer(inboundEntity, true);
        } else {
            // Keeps the stored version current even when there is nothing to send.
            getAppVersion();
        }
    }

    /**
     * 通过反射替换ActivityThread中的Instrumentation以监听页面生命周期
     */
    private void observerActivityLifeCircle(Context context) {
        try {
            Field activityThreadField = InvokeUtil.getField(Class.forName("android.app.ContextImpl"),
                    "mMainThread");

            if (null != activityThreadField) {
                activityThreadField.setAccessible(true);

                Object activityThread = activityThreadField.get(context);

                Field instrumentationField = InvokeUtil.getField(activityThread.getClass(),
                        "mInstrumentation");
                instrumentationField.setAccessible(true);

                instrumentationField.set(activityThread, instrumentation);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
