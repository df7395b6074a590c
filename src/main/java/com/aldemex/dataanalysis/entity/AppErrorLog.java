/*
 * Holds one recorded crash. CrashHandler builds it in uncaughtException, fills the brief, the
 * printed stack trace, the brand and the Android release, and inserts it into the error table.
 */
package com.aldemex.dataanalysis.entity;

import java.io.Serializable;

/**
 * One uncaught error, a row of table_error_log; each field is a column of that table, and the
 * creation time is taken when the object is made.
 */
public class AppErrorLog implements Serializable {
    /**
     * Kept fixed so a serialized copy still reads back after compatible field changes; a new value
     * makes old copies fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Epoch milliseconds taken at construction, not at insertion; setCreatedAtMs replaces it.
     */
    private long createdAtMs = System.currentTimeMillis();
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    private String osType;
    private String deviceStyle;
    /**
     * CrashHandler puts throwable.toString() here, which is the class name and message, while
     * errorDetail gets the whole stack trace.
     */
    private String errorBrief;
    private String errorDetail;

    public void setCreatedAtMs(long createdAtMs) {
        this.createdAtMs = createdAtMs;
    }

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

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setDeviceStyle(String deviceStyle) {
        this.deviceStyle = deviceStyle;
    }

    public void setErrorBrief(String errorBrief) {
        this.errorBrief = errorBrief;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }
}
