/*
 * Supplies an item's hover tag and whether to show it.
 */
package com.aldemex.zxj.widget;

/**
 * 悬停的接口
 */
public interface ISuspensionInterface {

    String getSuspensionTag();

    boolean isShowSuspension();

}
