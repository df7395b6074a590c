package com.aldemex.zxj.bean.myfrg;

/**
 * The user's total commission, shown as "￥ total".
 */
public class CommissionBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as text and shown after "￥ ".
         */
        private String totalMoney;

        public String getTotalMoney() {
            return totalMoney;
        }
    }
}
