/*
 * Status of one reply or failure. JsonResult fills errCode, errMsg and success, while the
 * two-argument constructor sets errCode and errInfo.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

public class ResponseState {
    public int errCode;
    public String errInfo;
    public boolean success;
    public long timestamp;
    public String errMsg;

    public ResponseState() {
    }

    public ResponseState(int errCode, String errInfo) {
        this.errCode = errCode;
        this.errInfo = errInfo;
    }

}
