/*
 * Bundles the app columns shared by every log with one start's location, connection, carrier and
 * hardware values. Every field except the timestamp is a String that its setter stores unchecked,
 * so a value that is never set stays null.
 */
package com.aldemex.dataanalysis.entity;

import java.io.Serializable;

/**
 * One app start with the device facts of that moment; the fields are the columns of
 * table_app_start_up, and the creation time is taken when the object is made.
 */
public class AppStartupLog implements Serializable {
    /**
     * Kept fixed so serialized copies made before a compatible field change still deserialize;
     * changing it breaks reading any stored copies.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Epoch milliseconds set at construction; two logs built in the same millisecond share this
     * value, so it cannot serve as a unique key.
     */
    private long createdAtMs = System.currentTimeMillis();
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    private String country;
    private String province;
    private String network;
    private String carrier;
    private String deviceStyle;
    /**
     * Held as one String rather than separate width and height numbers; the setter checks no
     * format.
     */
    private String screenSize;
    private String osType;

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

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setDeviceStyle(String deviceStyle) {
        this.deviceStyle = deviceStyle;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }
}
