/*
 * Reply shape of the recommendation list filters: result holds two lists, progress states that
 * come with a count and time ranges that do not.
 */
package com.aldemex.zxj.bean.myfrg;

import java.util.List;

/**
 * Filter options of the recommendation list: progress states with their counts, and time ranges.
 * value is what the list request sends.
 */
public class RecommTagsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<ProgressBean> progress;
        private List<TimeBean> time;

        public List<ProgressBean> getProgress() {
            return progress;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public static class ProgressBean {
            private String name;
            /**
             * The number of recommendations in this state; TimeBean has no such field.
             */
            private int count;
            /**
             * Shown text and sent value are kept apart, so a label can change without changing the
             * request.
             */
            private String value;

            public String getName() {
                return name;
            }

            public int getCount() {
                return count;
            }

            public String getValue() {
                return value;
            }
        }

        public static class TimeBean {
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
