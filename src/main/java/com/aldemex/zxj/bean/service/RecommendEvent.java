/*
 * Wraps one int status, set by the constructor and read through getStatus or the public field.
 */
package com.aldemex.zxj.bean.service;

/**
 * 推荐事件
 */
public class RecommendEvent {
    public int status;

    public RecommendEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
