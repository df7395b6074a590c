package com.aldemex.zxj.bean.myfrg;

/**
 * Header of the My tab: avatar, name, profile completion (percent) and the user tag (1 owner to
 * verify, 2 and 3 may recommend and earn commission).
 */
public class UserInfoBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String headImgUrl;
        private String userName;
        /**
         * A percentage, so 100 means complete and 0.5 is half of one percent.
         */
        private double infoPlan;
        /**
         * Decide on this number, not on userTagName, which is only its label.
         */
        private int userTag;
        private String userTagName;

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public double getInfoPlan() {
            return infoPlan;
        }

        public int getUserTag() {
            return userTag;
        }

        public String getUserTagName() {
            return userTagName;
        }
    }
}
