package com.aldemex.dataanalysis.entity;

import java.io.Serializable;

/**
 * One page visit, a row of table_page_log; each field is a column of that table. The creation
 * time is taken when the object is made, so the gap between two objects' times is a stay time.
 */
public class AppPageLog implements Serializable {
    /**
     * Fixed, so instances serialized before a compatible change of fields still deserialize;
     * changing it breaks the earlier ones.
     */
    private static final long serialVersionUID = 1L;

    private long createdAtMs = System.currentTimeMillis();
    private String appId;
    private String tenantId;
    private String deviceId;
    private String appVersion;
    private String appChannel;
    private String appPlatform;
    private int pageViewCntInSession;
    private String pageId;
    private int visitIndex;
    private String nextPage;
    private long stayDurationSecs;

    /**
     * Two pages created at 10000 and 25500 ms are 15500 ms apart; stayDurationSecs holds whole
     * seconds, so the fraction is lost.
     */
    public long getCreatedAtMs() {
        return createdAtMs;
    }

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

    public void setPageViewCntInSession(int pageViewCntInSession) {
        this.pageViewCntInSession = pageViewCntInSession;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setVisitIndex(int visitIndex) {
        this.visitIndex = visitIndex;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setStayDurationSecs(long stayDurationSecs) {
        this.stayDurationSecs = stayDurationSecs;
    }
}
