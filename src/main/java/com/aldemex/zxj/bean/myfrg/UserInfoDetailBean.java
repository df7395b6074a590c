/*
 * Reply shape of the user's profile details: result holds text fields plus the marriage code and
 * income, read through getters only.
 */
package com.aldemex.zxj.bean.myfrg;

/**
 * The user's profile; marriage is "0" married or "1" single, income 0 means not given.
 */
public class UserInfoDetailBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Getters only, with no setters, so the profile stays read-only once it is built.
     */
    public static class ResultBean {
        private String realName;
        private String nickName;
        private String sexName;
        private String address;
        private String job;
        private String hobby;
        /**
         * Kept as a string code, not a boolean, so compare it with "0" or "1" and not with true or
         * false.
         */
        private String marriage;
        /**
         * An int, so a missing value reads as 0, the same as an income that was not given.
         */
        private int income;
        private String wish;
        private String dreamHouse;

        public String getRealName() {
            return realName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSexName() {
            return sexName;
        }

        public String getAddress() {
            return address;
        }

        public String getJob() {
            return job;
        }

        public String getHobby() {
            return hobby;
        }

        public String getMarriage() {
            return marriage;
        }

        public int getIncome() {
            return income;
        }

        public String getWish() {
            return wish;
        }

        public String getDreamHouse() {
            return dreamHouse;
        }
    }
}
