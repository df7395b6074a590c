package com.aldemex.zxj.jpush;

import android.content.Context;

import com.aldemex.xsxt.zxj.zxjlibrary.agent.IPushAgent;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * IPushAgent over JPush: the alias binds this device to the logged-in user ("" for nobody), so
 * pushes addressed to the user reach it.
 */
public class JPushAgent implements IPushAgent {

    /**
     * Nothing to set up; every call takes its own context.
     */
    public JPushAgent(Context context) {
    }

    @Override
    public void clearAlias(Context context, TagAliasCallback callback) {
        // An empty alias unbinds the device, so pushes to the user stop reaching it.
        setAlias(context, "", callback);
    }

    /**
     * JPush reports code 0 for success; any other code goes to onFaile.
     */
    @Override
    public void setAlias(Context context, String userNo, final TagAliasCallback callback) {
        // Qualified: inside this class the simple name means IPushAgent.TagAliasCallback.
        cn.jpush.android.api.TagAliasCallback jpushCallback = null;
        // Without a callback JPush gets null and the result goes unreported.
        if (callback != null) {
            jpushCallback = new cn.jpush.android.api.TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    if (responseCode == 0) {
                        callback.onSuccess(responseCode, alias, tags);
                    } else {
                        callback.onFaile(responseCode, alias, tags);
                    }
                }
            };
        }
        // userNo is passed as given; JPush reports the outcome through jpushCallback.
        JPushInterface.setAlias(context, userNo, jpushCallback);
    }
}
