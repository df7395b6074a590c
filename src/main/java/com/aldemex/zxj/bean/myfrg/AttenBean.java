package com.aldemex.zxj.bean.myfrg;

/**
 * Reply of the simple actions (follow, profile update, password change, logout, recommend) whose
 * result is a plain string, e.g. "remove" after an unfollow or "true" after a password change.
 * An empty instance is also posted on EventBus to make the My tab reload.
 */
public class AttenBean {

    private String result;
    private String message;
    private int code;
    private boolean success;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    /**
     * success and code are separate. An empty instance, as posted on EventBus, has success false
     * and code 0.
     */
    public boolean isSuccess() {
        return success;
    }
}
