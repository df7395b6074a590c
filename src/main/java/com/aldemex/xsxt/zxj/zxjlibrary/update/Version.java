/*
 * Update response fields held as plain strings, plus a numeric code that alone decides whether an
 * update is needed.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.update;

public class Version {
    public String app_code ;      // 应用编码
    public String app_name ;
    public String id ;
    public String type ;
    public String two_pic_url ;      // 图片二维码webview打开
    public String up_url ;      // 应用外跳url
    public String state ;      //状态
    public String ver_code ;      // 版本号 6.5
    public String ver_content ;      //更新信息提示
    public int code;
    /**
     * Only code is checked; the other fields play no part.
     */
    public boolean isNeedUpdate(){
        return code == 8880001;
    }
}
