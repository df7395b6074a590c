/*
 * Has no fields; it is the success payload when callers ignore the response body.
 */
package com.aldemex.zxj.login.model.bean;

public class ResultNullBean {
}
