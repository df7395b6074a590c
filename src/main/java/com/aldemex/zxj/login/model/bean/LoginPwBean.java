package com.aldemex.zxj.login.model.bean;

/**
 * Reply of login, register and phone binding: the session tokens, the user id and the owner type
 * ("0" to "3") that decides whether owner verification follows.
 */
public class LoginPwBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String userId;
        /**
         * A string from "0" to "3", compared as text.
         */
        private String ownerType;
        private String accessToken;
        private String refreshToken;

        public String getUserId() {
            return userId;
        }

        public String getOwnerType() {
            return ownerType;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        /**
         * Leaves out both tokens, so logging a result prints only the id and owner type.
         */
        @Override
        public String toString() {
            return "ResultBean{" +
                    "userId='" + userId + '\'' +
                    ", ownerType='" + ownerType + '\'' +
                    '}';
        }
    }
}
