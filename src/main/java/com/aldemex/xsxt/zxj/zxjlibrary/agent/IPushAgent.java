/*
 * Defines a push service that binds a user alias to the device or clears it, and reports each
 * result through TagAliasCallback. PushConfig lets a caller supply its own setup step.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.agent;

import android.content.Context;

import java.util.Set;

public interface IPushAgent {
    void clearAlias(Context context, TagAliasCallback callback);

    void setAlias(Context context, String userNo, TagAliasCallback callback);

    interface PushConfig {
        void initConfig(Context context);
    }

    interface TagAliasCallback {

        void onSuccess(int code, String sid, Set<String> tags);

        void onFaile(int code, String sid, Set<String> tags);

    }


}
