package com.aldemex.zxj.bean.myfrg;

/**
 * The user's bound bank card; result is null when none is bound.
 */
public class SearchBankBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The card number is a string, so leading zeros are kept.
         */
        private String bankCard;
        private String bankName;

        public String getBankCard() {
            return bankCard;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
