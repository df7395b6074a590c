package com.aldemex.xsxt.zxj.zxjlibrary.util.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Builds a UUID for this device from its ANDROID_ID, or a random one when that id is missing or
 * is the known value shared by many devices, and keeps it in the "device_id.xml" preferences so
 * the same UUID is returned later.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** ANDROID_ID reported by many devices of one buggy Android 2.2 build */
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    /**
     * volatile makes the double-checked lock publish a fully built UUID to other threads.
     */
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Worked out once per process; later instances return the same value.
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        // A stored id is reused even if ANDROID_ID changes later.
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        try {
                            // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID. The
                            // random fallback stays stable only through the saved preference.
                            uuid = androidId != null && !BROKEN_ANDROID_ID.equals(androidId)
                                    ? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
                                    : UUID.randomUUID();
                        } catch (UnsupportedEncodingException e) {
                            // The platform always supports UTF-8, so this path is not expected.
                            throw new RuntimeException(e);
                        }
                        // commit finishes the write before the lock is released.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
                    }
                }
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
