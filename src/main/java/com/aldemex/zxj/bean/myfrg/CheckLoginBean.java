package com.aldemex.zxj.bean.myfrg;

/**
 * Whether the session of the request is logged in.
 */
public class CheckLoginBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private boolean isLogin;

        /**
         * The getter doubles the "is" because the field itself is named isLogin.
         */
        public boolean isIsLogin() {
            return isLogin;
        }
    }
}
