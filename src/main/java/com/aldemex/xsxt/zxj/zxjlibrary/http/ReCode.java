/*
 * Integer result codes stored in ResponseState.errCode. JsonResult(Exception) assigns
 * REQUEST_TIME_OUT, REQUEST_JSON_ERROR, NET_ERROT_ERROR or REQUEST_NONE_ERROR; the other values
 * are not set by JsonResult.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

public class ReCode {
     public static final int REQUEST_JSON_ERROR=10003;
     public static final int REQUEST_TOKEN_EXPIRED=10002;
     public static final int REQUEST_TIME_OUT=10001;
     public static final int REQUEST_NONE_ERROR=0;
     public static final int NET_ERROT_ERROR=10004;

     public static final int WECHAT_NOT_BIND=3002;//微信未绑定
     public static final int NOT_LOGIN = 4008;

     public static final int REQUELT_DATA_NULL = 20000;
     /**
      * token失效,后跳入登陆页面
      */
     public static final int REQUEST_TOKEN_EXPIRED_JUMP_TO_LOGIN = 10022;
}
