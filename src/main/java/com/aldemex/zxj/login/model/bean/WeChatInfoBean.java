package com.aldemex.zxj.login.model.bean;

/**
 * The WeChat account behind an authorisation code: the ids and nickname that binding a phone
 * sends on.
 */
public class WeChatInfoBean {

    private String openid;
    private String unionid;
    private String nickName;
    private String headImgUrl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    /**
     * Leaves out headImgUrl.
     */
    @Override
    public String toString() {
        return "WeChatInfoBean{" +
                "openid='" + openid + '\'' +
                ", unionid='" + unionid + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
