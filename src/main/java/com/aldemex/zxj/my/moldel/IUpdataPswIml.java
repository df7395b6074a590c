/*
 * Model contract for changing a password from old, new and repeated values, with success or coded
 * failure.
 */
package com.aldemex.zxj.my.moldel;

public interface IUpdataPswIml {
    void updataPsw(String oldPwd, String newPwd, String renewPwd, UpdataPswListener listener);

    interface  UpdataPswListener{
        void updataSuccess();
        void updataFailed(int code, String error);
    }
}
