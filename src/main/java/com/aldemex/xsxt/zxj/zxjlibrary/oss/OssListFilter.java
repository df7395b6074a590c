package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.alibaba.sdk.android.oss.model.ListObjectsRequest;

/**
 * Listing options copied onto a ListObjectsRequest; pageIndex, nexMarker and the end flag are only
 * held here to track paging between calls.
 */
public class OssListFilter {
    private String prefix;
    private String marker;
    private String delimiter;
    private int maxKeys;
    /**
     * Starts at -1 so a filter that has not yet been used for paging can be told apart.
     */
    private int pageIndex = -1;
    private String nexMarker;
    private boolean mEndFlag;


    public OssListFilter() {
    }


    /**
     * @param prefix the optional parameters that the returned response must contain
     */
    public OssListFilter(String prefix) {
        this.setPrefix(prefix);
    }

    /**
     * @param prefix    the optional parameters that the returned response must contain
     * @param maxKeys   the optional parameter to limit the number of requests in return
     * @param marker    the optional parameter that sets the return result to begin with the marker
     * @param delimiter the optional parameters as value that group object names
     */
    public OssListFilter(String prefix, int maxKeys, String marker, String delimiter) {
        this.prefix = prefix;
        this.maxKeys = maxKeys;
        this.marker = marker;
        this.delimiter = delimiter;
    }

    public String getNexMarker() {
        return nexMarker;
    }

    public void setNexMarker(String nexMarker) {
        this.nexMarker = nexMarker;
    }

    public boolean isEndFlag() {
        return mEndFlag;
    }

    public void setEndFlag(boolean mEndFlag) {
        this.mEndFlag = mEndFlag;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Set the optional parameters that the returned response must contain
     *
     * @param s
     */
    public void setPrefix(String s) {
        this.prefix = s;
    }

    /**
     * 设置显示结果最大数量
     *
     * @param size
     */
    public void setMaxKeys(int size) {
        this.maxKeys = size;
    }

    public int getMaxKeys() {
        return this.maxKeys;
    }

    /**
     * 设置返回结果数量起始位置
     *
     * @param s
     */
    public void setMarker(String s) {
        this.marker = s;
    }

    /**
     * 设置获取的路径
     */
    public void setDelimiter(String s) {
        this.delimiter = s;
    }

    /**
     * Does nothing for a null request. Prefix, marker and delimiter are always copied, even when
     * null, so they overwrite any values already set.
     */
    public void filterToListObjectsRequest(ListObjectsRequest listObjectsRequest) {
        if (null != listObjectsRequest) {
            // 设置需要返回的结果的前缀字符串
            listObjectsRequest.setPrefix(prefix);
            // 设置返回结果的最大数量
            if (maxKeys > 0) {
                listObjectsRequest.setMaxKeys(maxKeys);
            }

            // 设置返回结果数量起始位置
            listObjectsRequest.setMarker(marker);

            //设置获取的路径
            listObjectsRequest.setDelimiter(delimiter);
        }
    }

}
