/*
 * Password-change view: supplies old, new and repeated passwords, then hears the outcome.
 */
package com.aldemex.zxj.my.iview;

public interface IUpdataView {

    String getOldPsw();

    String getNewPsw();

    String getNewOkPsw();

    void updataSuccess();

    void updataFailed(int code, String error);
}
