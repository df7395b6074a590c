/*
 * Immutable event carrying a single integer status, read through getStatus.
 */
package com.aldemex.zxj.bean;


public class OwnerVerifyEvent {

    private int status;

    public OwnerVerifyEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
