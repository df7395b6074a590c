// Stand-in for the Baidu map SDK (location part; not served by any registry).
package com.baidu.location;

/**
 * One location fix, as LocationClient reports it. The city is null when the fix carries no
 * address.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final float radius;

    BDLocation(double latitude, double longitude, String city, float radius) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.radius = radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /**
     * Accuracy of the fix, in metres.
     */
    public float getRadius() {
        return radius;
    }
}
