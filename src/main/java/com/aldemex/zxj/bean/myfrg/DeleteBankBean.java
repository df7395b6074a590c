package com.aldemex.zxj.bean.myfrg;

/**
 * Reply of binding or unbinding a bank card; callers only need to know that it succeeded.
 */
public class DeleteBankBean {
}
