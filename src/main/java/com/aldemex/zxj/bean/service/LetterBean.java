package com.aldemex.zxj.bean.service;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Letters of a city grouped by period: result is an object whose keys (e.g. "2016") name the
 * groups, each holding its letters.
 */
public class LetterBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * A map, so that every group key of the reply is kept, in the order received.
     */
    public static class ResultBean extends LinkedHashMap<String, List<ResultBean._$2016Bean>> {

        /**
         * Used for the letters of every group, not only "2016".
         */
        public static class _$2016Bean {
            /**
             * letterId is a string, so compare it as text.
             */
            private String letterId;
            private String letterName;
            private String letterCoverUrl;

            public String getLetterId() {
                return letterId;
            }

            public String getLetterName() {
                return letterName;
            }

            public String getLetterCoverUrl() {
                return letterCoverUrl;
            }
        }
    }
}
