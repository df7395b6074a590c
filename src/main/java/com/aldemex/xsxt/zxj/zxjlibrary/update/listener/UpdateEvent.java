/*
 * Mutable holder for one UpdateInfo. The constructor sets it and the setter replaces it, and
 * either accepts null.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update.listener;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateInfo;

/**
 * 功能：更新事件
 */
public class UpdateEvent {
    private UpdateInfo mUpdateInfo;

    public UpdateEvent(UpdateInfo info) {
        mUpdateInfo = info;
    }

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        mUpdateInfo = updateInfo;
    }
}
