package com.aldemex.xsxt.zxj.zxjlibrary.update.listener;

import com.aldemex.xsxt.zxj.zxjlibrary.update.UpdateError;

//更新失败监听

public interface OnFailureListener {
    /**
     * 更新失败
     */
    void onFailure(UpdateError error);

}
