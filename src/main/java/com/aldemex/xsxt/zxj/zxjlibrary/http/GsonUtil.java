/*
 * Returns a new default-configured Gson instance on every call.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson buildGson(){
        return new Gson();
    }
}
