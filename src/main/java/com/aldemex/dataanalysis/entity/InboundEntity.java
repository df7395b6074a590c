package com.aldemex.dataanalysis.entity;

import java.io.Serializable;

/**
 * One report sent to the inbound endpoint: the app and device it comes from (the columns of
 * inbound_entity) and the log arrays it carries. ObjectToJsonUtil turns each field into a JSON
 * key of the same name; arrays left null are not sent.
 */
public class InboundEntity implements Serializable {
    /**
     * Fixed, so instances serialized before a compatible change of fields still deserialize;
     * changing it breaks the earlier ones.
     */
    private static final long serialVersionUID = 1L;

    /**
     * No setter, so this is the moment the report object was built, not the time of any log it
     * carries.
     */
    private long createdAtMs = System.currentTimeMillis();
    /**
     * These six header fields describe the sender; every log inside has the same six fields of its
     * own, set separately.
     */
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    /**
     * The setters keep the arrays passed in, not copies, so elements changed before sending go out
     * changed.
     */
    private AppStartupLog[] appStartupLogs;
    private AppErrorLog[] appErrorLogs;
    private AppPageLog[] appPageLogs;
    private AppEventLog[] appEventLogs;
    private AppUsageLog[] appUsageLogs;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }

    public void setAppStartupLogs(AppStartupLog[] appStartupLogs) {
        this.appStartupLogs = appStartupLogs;
    }

    public void setAppErrorLogs(AppErrorLog[] appErrorLogs) {
        this.appErrorLogs = appErrorLogs;
    }

    public void setAppPageLogs(AppPageLog[] appPageLogs) {
        this.appPageLogs = appPageLogs;
    }

    public void setAppEventLogs(AppEventLog[] appEventLogs) {
        this.appEventLogs = appEventLogs;
    }

    public void setAppUsageLogs(AppUsageLog[] appUsageLogs) {
        this.appUsageLogs = appUsageLogs;
    }

    public AppErrorLog[] getAppErrorLogs() {
        return appErrorLogs;
    }

    public AppPageLog[] getAppPageLogs() {
        return appPageLogs;
    }

    public AppEventLog[] getAppEventLogs() {
        return appEventLogs;
    }

    public AppUsageLog[] getAppUsageLogs() {
        return appUsageLogs;
    }
}
