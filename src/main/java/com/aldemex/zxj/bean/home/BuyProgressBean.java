/*
 * Reply shape of the user's purchase progress: result wraps a list of rows, one per purchase,
 * naming the estate and house and giving the latest step with its description and update time.
 */
package com.aldemex.zxj.bean.home;

import java.util.List;

/**
 * The user's purchases with their latest progress step (followType 1..6).
 */
public class BuyProgressBean {

    private BuyProgressDetail result;

    public BuyProgressDetail getResult() {
        return result;
    }

    public static class BuyProgressDetail {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * The ids are kept as strings, the same as the reply sends them.
             */
            private String id;
            private String itemId;
            private String houseId;
            private String itemName;
            /**
             * 1 认筹, 2 认筹金退还, 3..6 the later steps; for 1 and 2 followTypeDesc is the amount.
             */
            private String followType;
            /**
             * For steps 1 and 2 this holds the amount, as the note on followType says; for the
             * later steps it is the step's description text.
             */
            private String followTypeDesc;
            /**
             * Kept as the reply's text and not parsed here.
             */
            private String updateDate;
            /**
             * A plain flag of the row, read through isRecommend.
             */
            private boolean recommend;

            public String getId() {
                return id;
            }

            public String getItemId() {
                return itemId;
            }

            public String getHouseId() {
                return houseId;
            }

            public String getItemName() {
                return itemName;
            }

            public String getFollowType() {
                return followType;
            }

            public String getFollowTypeDesc() {
                return followTypeDesc;
            }

            public String getUpdateDate() {
                return updateDate;
            }

            public boolean isRecommend() {
                return recommend;
            }
        }
    }
}
