/*
 * Response shape for a paged dictionary query. StateBase supplies the status block, and body holds
 * the paging figures and a list of DictItem groups, each pairing a dict id with its entries.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import java.util.List;

public class DictModel extends StateBase {

    /**
     * body :
     {
     "pageNumber": "1",
     "totalPage": 1,
     "pageSize": "100",
     "totalCount": 5,
     "list": [
     {
     "dict": {
     "id": "1e4503c2456540caa6e12f3336ac70d1"
     },
     "dictItemList": [
     ]
     }
     ]
     }
     */

    public DictInfo body;

    /**
     * DictInfo is a non-static inner class, so each instance belongs to an enclosing DictModel.
     * Its paging fields are strings even where the sample sends numbers, such as totalPage 1.
     */
    public class DictInfo{
        public String pageNumber;
        public String totalPage;
        public String pageSize;
        public String totalCount;

        /**
         * dict : {"id":"1e4503c2456540caa6e12f3336ac70d1"}
         * dictItemList : [{"name":"装修","id":"038ad1a70e0d4dfa8146ccd9f4e18558","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"缴费收据","id":"038ad1a70e0d4dfa8146ccd9f4e18556","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"购房资料","id":"038ad1a70e0d4dfa8146ccd9f4e18554","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"绿色地球","id":"038ad1a70e0d4dfa8146ccd9f4e18551","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"工装","id":"038ad1a70e0d4dfa8146ccd9f4e18520","dictId":"1e4503c2456540caa6e12f3336ac70d1"}]
         */

        public List<DictItem> list;
    }
}
