// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The map view. It draws a plain land-coloured background with the markers' icons on it (no
 * tiles, no zoom controls), shows the info window as a child view above its position, and turns a
 * tap into a marker or map click. It owns one BaiduMap.
 */
public class MapView extends FrameLayout {
    private static final int LAND_COLOR = 0xFFF5F3F0;
    private final BaiduMap map;
    private InfoWindow infoWindow;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * This view draws no zoom controls, so there is nothing to show or hide.
     */
    public void showZoomControls(boolean show) {
    }

    /**
     * These are empty here, while the SDK's MapView needs them to run and release its map engine.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) {
            removeView(infoWindow.view);
        }
        infoWindow = window;
        if (window != null) {
            if (window.view.getParent() != null) {
                ((ViewGroup) window.view.getParent()).removeView(window.view);
            }
            addView(window.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            View view = infoWindow.view;
            Point at = map.getProjection().toScreenLocation(infoWindow.position);
            int viewLeft = at.x - view.getMeasuredWidth() / 2;
            int viewBottom = at.y + infoWindow.yOffset;
            view.layout(viewLeft, viewBottom - view.getMeasuredHeight(),
                    viewLeft + view.getMeasuredWidth(), viewBottom);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(LAND_COLOR);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon.bitmap(getContext());
                Point at = map.getProjection().toScreenLocation(marker.position);
                canvas.drawBitmap(icon, at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), null);
            }
        }
    }

    /**
     * Only taps are handled: a drag does not pan and a pinch does not zoom, unlike the SDK's view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY)
                <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            map.onTap(markerAt(x, y), x, y);
        }
        return true;
    }

    /**
     * The topmost marker whose icon covers the point, or null.
     */
    private Marker markerAt(int x, int y) {
        for (int i = map.overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = map.overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Marker marker = (Marker) overlay;
                Bitmap icon = marker.icon.bitmap(getContext());
                Point at = map.getProjection().toScreenLocation(marker.position);
                if (Math.abs(x - at.x) <= icon.getWidth() / 2 && y <= at.y && y >= at.y - icon.getHeight()) {
                    return marker;
                }
            }
        }
        return null;
    }
}
