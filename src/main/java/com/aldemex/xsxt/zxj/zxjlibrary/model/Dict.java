/*
 * Holds the single id that the JSON sends for a dictionary.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.model;

public class Dict {
    /**
     * id : 1e4503c2456540caa6e12f3336ac70d1
     */

    public String id;
}
