package com.aldemex.zxj.bean.service;

import java.util.List;

/**
 * Estates an owner can recommend a customer to, with the commission offered; recommend false
 * means the estate is listed but cannot be picked.
 */
public class CommHouseBean {

    private List<ResultBean> result;
    private int code;
    private boolean success;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return success;
    }

    public static class ResultBean {
        private String itemEstateId;
        private String itemName;
        private String recommendItemName;
        /**
         * Kept as text, as the reply sends it.
         */
        private String commission;
        /**
         * When false, the estate is shown but cannot be picked, so check this before accepting a
         * selection.
         */
        private boolean recommend;

        public String getItemEstateId() {
            return itemEstateId;
        }

        public String getItemName() {
            return itemName;
        }

        public String getRecommendItemName() {
            return recommendItemName;
        }

        public String getCommission() {
            return commission;
        }

        public boolean isRecommend() {
            return recommend;
        }
    }
}
