// Stand-in for the Baidu map SDK (location part; not served by any registry).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location service. After start() it reports one fix to the registered listeners,
 * posted to the main thread as the SDK's service would, unless stop() came first.
 * <p>
 * The position is read from the system property {@code baidu.location}, "lat,lng[,city]"; without
 * the property it is Shenzhen (22.5431,114.0579, "深圳市"). A value without a city gives a fix with
 * no city.
 */
public class LocationClient {
    private static final String DEFAULT_LOCATION = "22.5431,114.0579,深圳市";
    /** Typical accuracy of a network fix, in metres. */
    private static final float RADIUS = 40f;

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation currentLocation() {
        String[] parts = System.getProperty("baidu.location", DEFAULT_LOCATION).split(",", 3);
        String city = parts.length > 2 && option.isNeedAddress ? parts[2].trim() : null;
        return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
                city, RADIUS);
    }
}
