package com.aldemex.dataanalysis.entity;

import java.io.Serializable;

/**
 * One use of the app with its duration and traffic, a row of table_usage_log; each field is a
 * column of that table, and the creation time is taken when the object is made.
 */
public class AppUsageLog implements Serializable {
    /**
     * Fixed, so instances serialized before a compatible change of fields still deserialize;
     * changing it breaks the earlier ones.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Epoch milliseconds at construction unless setCreatedAtMs replaces it.
     */
    private long createdAtMs = System.currentTimeMillis();
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    /**
     * These three are longs, so a value can pass 2147483647, where an int would wrap to a negative
     * number.
     */
    private long singleUseDurationSecs;
    private long singleUploadTraffic;
    private long singleDownloadTraffic;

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

    public void setSingleUseDurationSecs(long singleUseDurationSecs) {
        this.singleUseDurationSecs = singleUseDurationSecs;
    }

    public void setSingleUploadTraffic(long singleUploadTraffic) {
        this.singleUploadTraffic = singleUploadTraffic;
    }

    public void setSingleDownloadTraffic(long singleDownloadTraffic) {
        this.singleDownloadTraffic = singleDownloadTraffic;
    }
}
