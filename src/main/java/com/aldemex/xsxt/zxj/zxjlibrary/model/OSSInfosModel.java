/*
 * Configuration response: a StateBase status plus an OSSInfoResult body, parsed from JSON in
 * OssFileHelper.getOssInfo.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

public class OSSInfosModel extends StateBase {

    public OSSInfoResult body;
}
