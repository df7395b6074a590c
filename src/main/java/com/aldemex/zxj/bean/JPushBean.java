/*
 * Declares no fields or methods; it is an empty class.
 */
package com.aldemex.zxj.bean;

public class JPushBean {

}
