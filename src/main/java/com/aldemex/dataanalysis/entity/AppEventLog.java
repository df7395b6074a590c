/*
 * Carries one custom event's id, duration and parameters next to the app and device columns that
 * every log here shares; it declares only setters.
 */
package com.aldemex.dataanalysis.entity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One custom event, a row of table_events_log; each field is a column of that table, and the
 * creation time is taken when the object is made.
 */
public class AppEventLog implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    private long createdAtMs = System.currentTimeMillis();
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    private String eventId;
    /**
     * A primitive, so an event whose duration is never set holds 0, not null.
     */
    private long eventDurationSecs;
    private HashMap<String, String> paramKeyValueMap;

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

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventDurationSecs(long eventDurationSecs) {
        this.eventDurationSecs = eventDurationSecs;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes to that map show here; if it is
     * never set, the field stays null. The HashMap type, unlike Map, is Serializable, which keeps
     * this object serializable.
     */
    public void setParamKeyValueMap(HashMap<String, String> paramKeyValueMap) {
        this.paramKeyValueMap = paramKeyValueMap;
    }
}
