/*
 * Reply shape of a city's filter tags: result lists the groups in the order received, each with a
 * display name and its selectable tags, while code and success carry the request status.
 */
package com.aldemex.zxj.bean.build;

import java.util.List;

/**
 * Filter tag groups of a city (区域, 地铁, 户型, then the "更多" groups), each with its tags.
 */
public class CityTagBean {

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
        private String tagName;
        private List<SubListBean> subList;

        public String getTagName() {
            return tagName;
        }

        public List<SubListBean> getSubList() {
            return subList;
        }

        /**
         * One selectable tag inside a group; its id is kept as text, exactly as it comes in the
         * reply.
         */
        public static class SubListBean {
            private String tagId;
            private String tagName;

            public String getTagId() {
                return tagId;
            }

            public String getTagName() {
                return tagName;
            }
        }
    }
}
