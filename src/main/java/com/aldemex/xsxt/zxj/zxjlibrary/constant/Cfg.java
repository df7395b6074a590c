/*
 * Holds two mutable static settings: a debug switch and an update notification id.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.constant;

/**
 * 类描述：程序相关常量
 */
public class Cfg {

    /**
     * Not final, so any code can change it at run time.
     */
    public static boolean isDebug = true;

    public static  int UPDATE_NOTIFYID = 0x320;
}
