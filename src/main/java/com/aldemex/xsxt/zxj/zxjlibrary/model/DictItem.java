/*
 * Pairs one dictionary's id with the items that belong to it, in the same shape as a JSON object
 * with dict and dictItemList keys.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

import java.util.ArrayList;

public class DictItem {
    /**
     * dict : {"id":"1e4503c2456540caa6e12f3336ac70d1"}
     * dictItemList : [{"name":"装修","id":"038ad1a70e0d4dfa8146ccd9f4e18558","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"缴费收据","id":"038ad1a70e0d4dfa8146ccd9f4e18556","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"购房资料","id":"038ad1a70e0d4dfa8146ccd9f4e18554","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"绿色地球","id":"038ad1a70e0d4dfa8146ccd9f4e18551","dictId":"1e4503c2456540caa6e12f3336ac70d1"},{"name":"工装","id":"038ad1a70e0d4dfa8146ccd9f4e18520","dictId":"1e4503c2456540caa6e12f3336ac70d1"}]
     */

    public Dict dict;
    /**
     * In the sample JSON every element's dictId equals dict.id, but this class does not check
     * that.
     */
    public ArrayList<DictItemList> dictItemList;
}
