/*
 * Prepares pinyin-indexed data for an index bar: convert, sort by pinyin, fill index tags, then
 * build sorted index lists.
 */
package com.aldemex.zxj.widget;

import com.aldemex.zxj.bean.BaseIndexPinyinBean;

import java.util.List;

/**
 * Each step returns the helper itself, so the steps can be chained in order.
 */
public interface IIndexBarDataHelper {

    /**
     * 将原数据集合的汉字转化为拼音
     */
    IIndexBarDataHelper convert(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 对原数据按照拼音a~z排序
     */
    IIndexBarDataHelper sortSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 填充indexTag字段
     */
    IIndexBarDataHelper fillInexTag(List<? extends BaseIndexPinyinBean> sourceDatas);

    /**
     * 获取排好序的数据集
     *
     * @param indexDataList 将要排序的数据集合
     * @param indexBarList  索引栏的数据集合
     */
    IIndexBarDataHelper getSortedIndexDatas(List<? extends BaseIndexPinyinBean> indexDataList, List<String> indexBarList);
}
