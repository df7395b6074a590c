// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * A change of the map status, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
public final class MapStatusUpdate {
    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLng target;
    private final LatLngBounds bounds;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, float zoomBy) {
        this.status = status;
        this.target = target;
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }

    /**
     * The status after this update, for a map view of the given size. Bounds are centred and, once
     * the view has a size, zoomed so that they just fit.
     */
    MapStatus applyTo(MapStatus current, int width, int height) {
        LatLng newTarget = current.target;
        float newZoom = current.zoom;
        if (status != null) {
            if (status.target != null) {
                newTarget = status.target;
            }
            if (!Float.isNaN(status.zoom)) {
                newZoom = status.zoom;
            }
        }
        if (target != null) {
            newTarget = target;
        }
        if (bounds != null) {
            newTarget = bounds.getCenter();
            if (width > 0 && height > 0) {
                double spanX = Projection.mercatorX(bounds.northeast.longitude)
                        - Projection.mercatorX(bounds.southwest.longitude);
                double spanY = Projection.mercatorY(bounds.northeast.latitude)
                        - Projection.mercatorY(bounds.southwest.latitude);
                double metresPerPixel = Math.max(spanX / width, spanY / height);
                newZoom = metresPerPixel > 0
                        ? (float) (18 - Math.log(metresPerPixel) / Math.log(2)) : MAX_ZOOM;
            }
        }
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom + zoomBy));
        return new MapStatus(newTarget, newZoom);
    }
}
