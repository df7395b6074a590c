/*
 * Reply shape of one page of the message centre: result holds the total number of pages and that
 * page's rows. Which id fields of a row are filled depends on its type, and isRead is the only
 * field with a setter, so a shown row can be marked read in place.
 */
package com.aldemex.zxj.home.model.bean;

import java.util.List;

/**
 * One page of the message centre. Type "1" and "2" are recommendation messages (clueId,
 * clueType), other types purchase progress (itemId, houseId, transId); isRead 0 is unread.
 */
public class MessageListBean {

    private Detail result;

    public Detail getResult() {
        return result;
    }

    public static class Detail {
        /**
         * The total number of pages, so a reader knows when there are no more pages to load.
         */
        private int totlePage;
        private List<RowsBean> rows;

        public int getTotlePage() {
            return totlePage;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * A long, unlike the string ids below.
             */
            private long id;
            private String type;
            private String title;
            private String content;
            /**
             * Milliseconds, as a string.
             */
            private String createDate;
            /**
             * 0 means unread; any other value counts as read.
             */
            private int isRead;
            /**
             * Filled for type "1" and "2" recommendation messages.
             */
            private String clueId;
            private String clueType;
            /**
             * These three are filled for purchase progress messages, the types other than "1" and
             * "2".
             */
            private String itemId;
            private String houseId;
            private String transId;

            public long getId() {
                return id;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getIsRead() {
                return isRead;
            }

            /**
             * Changing it only updates the row held in memory, e.g. setIsRead(1) after a message
             * is opened, without loading the page again.
             */
            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }

            public String getClueId() {
                return clueId;
            }

            public String getClueType() {
                return clueType;
            }

            public String getItemId() {
                return itemId;
            }

            public String getHouseId() {
                return houseId;
            }

            public String getTransId() {
                return transId;
            }
        }
    }
}
