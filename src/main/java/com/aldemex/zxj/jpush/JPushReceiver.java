package com.aldemex.zxj.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aldemex.xsxt.zxj.zxjlibrary.util.LogUtils;
import com.aldemex.zxj.main.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush's broadcast when the user taps a notification and opens MainActivity with the
 * push JSON as "jsonPush" and its "pushFlag" ("1" recommendation progress, "3" purchase), which
 * MainActivity turns into the matching detail page.
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = JPushReceiver.class.getSimpleName();

    /**
     * JPushInterface.ACTION_NOTIFICATION_OPENED and JPushInterface.EXTRA_EXTRA (the custom JSON).
     */
    private static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    private static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other broadcast, or one without extras, is ignored.
        if (!ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) || bundle == null) {
            return;
        }
        String json = bundle.getString(EXTRA_EXTRA);
        // Without custom JSON there is nothing for MainActivity to open.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Stays null when the extra is not JSON or has no pushFlag; the raw JSON is still passed
        // on.
        String pushFlag = null;
        try {
            // The null fallback keeps a missing key null instead of "".
            pushFlag = new JSONObject(json).optString("pushFlag", null);
        } catch (JSONException e) {
            LogUtils.e(TAG, "push extra is not JSON: " + json);
        }
        // CLEAR_TOP recreates a running MainActivity, so it reads the push extras on start.
        Intent main = new Intent(context, MainActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        main.putExtra("jsonPush", json);
        main.putExtra("pushFlag", pushFlag);
        context.startActivity(main);
    }
}
