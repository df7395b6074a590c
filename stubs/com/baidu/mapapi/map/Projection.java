// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between positions and pixels of the map view, for the map's current status: spherical
 * Mercator, with 2^(18 - zoom) metres to a pixel, the centre of the view at the status target.
 */
public final class Projection {
    private static final double EARTH_RADIUS = 6378137;
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus status = map.getMapStatus();
        double metresPerPixel = metresPerPixel(status.zoom);
        double x = map.width() / 2.0
                + (mercatorX(position.longitude) - mercatorX(status.target.longitude)) / metresPerPixel;
        double y = map.height() / 2.0
                - (mercatorY(position.latitude) - mercatorY(status.target.latitude)) / metresPerPixel;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double metresPerPixel = metresPerPixel(status.zoom);
        double x = mercatorX(status.target.longitude) + (point.x - map.width() / 2.0) * metresPerPixel;
        double y = mercatorY(status.target.latitude) - (point.y - map.height() / 2.0) * metresPerPixel;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2),
                Math.toDegrees(x / EARTH_RADIUS));
    }

    private static double metresPerPixel(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static double mercatorX(double longitude) {
        return EARTH_RADIUS * Math.toRadians(longitude);
    }

    static double mercatorY(double latitude) {
        return EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
