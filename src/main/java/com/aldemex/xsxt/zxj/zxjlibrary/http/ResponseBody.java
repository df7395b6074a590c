/*
 * Holds message text; getErrMsg returns errMsg, falling back to message when
 * StringUtils.isNotEmpty(errMsg, true) is false.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.http;

import com.aldemex.xsxt.zxj.zxjlibrary.util.StringUtils;

public class ResponseBody {
    public String message;

    public String errMsg;

    public String getErrMsg() {
        return StringUtils.isNotEmpty(errMsg,true)?errMsg:message;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

}
