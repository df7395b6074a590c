package com.aldemex.zxj.home.model.bean;

import java.util.List;

/**
 * Shortcut groups of a city: type 0 is the home grid, the others the service tab groups.
 * shortcutEntryId picks what an entry does (1..9); url is set for 8 and 9.
 */
public class ShortCutBean {

    /**
     * One ResultBean per shortcut group; the home grid is the group whose type is 0.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private int type;
        /**
         * Entries in display order; each one's shortcutEntryId decides what it does.
         */
        private List<ItemsBean> items;

        public int getType() {
            return type;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            /**
             * Also picks res and bgRes; url is read only for ids 8 and 9.
             */
            private int shortcutEntryId;
            private String name;
            private String url;
            /**
             * Icon and background chosen by the app from shortcutEntryId; not part of the reply.
             */
            private transient Integer res;
            /**
             * Transient like res, so it is never taken from the reply and stays 0 until the app
             * sets it.
             */
            public transient int bgRes;

            public int getShortcutEntryId() {
                return shortcutEntryId;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public Integer getRes() {
                return res;
            }

            public void setRes(Integer res) {
                this.res = res;
            }
        }
    }
}
