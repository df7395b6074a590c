/*
 * Common status block for server responses: an error code, two error texts and a timestamp, all
 * held in state.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

public class StateBase {

    public CustomerStateModule state;
    public class CustomerStateModule {
        public int errCode;
        public String errInfo;
        public String errMsg;
        public long timestamp;
    }
}
