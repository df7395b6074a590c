/*
 * Plain holder for a coupon: home name, price and time kept as strings, and the remaining count as
 * an int.
 */
package com.aldemex.zxj.bean;


public class HomeCouponBean {
    public String homeName;
    public String couponPrice;
    public String couponTime;
    public int residualNum;

    public HomeCouponBean(String homeName, String couponPrice, String couponTime, int residualNum) {
        this.homeName = homeName;
        this.couponPrice = couponPrice;
        this.couponTime = couponTime;
        this.residualNum = residualNum;
    }
}
