// Stand-in for the Baidu map SDK (location part; not served by any registry).
package com.baidu.location;

/**
 * Options of a LocationClient. This host has one fixed position, so only the address request
 * changes what is reported; the other settings are accepted and have no effect.
 */
public class LocationClientOption {
    boolean isNeedAddress;

    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Ignored here, so only one fix comes; the Baidu SDK repeats fixes at spans of 1000 ms or
     * more.
     */
    public void setScanSpan(int scanSpan) {
    }

    /**
     * Without an address the fix has no city.
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setEnableSimulateGps(boolean enableSimulateGps) {
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }
}
