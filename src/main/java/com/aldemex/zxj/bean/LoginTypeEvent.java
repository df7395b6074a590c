/*
 * Event object carrying one login status, normally one of the four constants.
 */
package com.aldemex.zxj.bean;

public class LoginTypeEvent {
    public final static int WECHAT_LOGIN = 3;
    public final static int LOG_IN = 1;
    public final static int LOG_OUT = 0;
    public final static int QUIT_LOGIN = 2;
    private int mStatus;

    /**
     * Leaves the status at 0, which equals LOG_OUT.
     */
    public LoginTypeEvent() {
    }

    public LoginTypeEvent(int status) {
        this.mStatus = status;
    }

    public int getLoginStatus() {
        return mStatus;
    }
}
