/*
 * Plain holder for a house purchase record: name, number and time as strings, plus an int progress
 * value.
 */
package com.aldemex.zxj.bean;

public class BuyProcessBean {
    public String houseName;
    public String houseNum;
    public String houseTime;
    public int process;

    public BuyProcessBean(String houseName, String houseNum, String houseTime, int process) {
        this.houseName = houseName;
        this.houseNum = houseNum;
        this.houseTime = houseTime;
        this.process = process;
    }
}
