/*
 * Returns a per-install identifier cached in the private "uuid.xml" preferences under key "uuid".
 * A stored non-empty value is returned as is; otherwise one is taken from DeviceUuidFactory, or
 * from Installation.id when that string is empty, then saved with a synchronous commit so later
 * calls return the same value.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.util.uuid;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushIdUtil {
    public static String initPushId(Context context){
        SharedPreferences spf = context.getSharedPreferences("uuid.xml", Context.MODE_PRIVATE);
        String uuid = spf.getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            DeviceUuidFactory uuidFactory = new DeviceUuidFactory(context);
            UUID deviceUuid = uuidFactory.getDeviceUuid();
            uuid = deviceUuid.toString();
            if (!TextUtils.isEmpty(uuid)) {
                spf.edit().putString("uuid", uuid).commit();
            } else {
                uuid = Installation.id(context);
                spf.edit().putString("uuid", uuid).commit();
            }
        }
        return uuid;
    }

}
