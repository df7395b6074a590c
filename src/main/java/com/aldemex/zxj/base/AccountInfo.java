package com.aldemex.zxj.base;

/**
 * Account of the logged-in user, cached as JSON under the "account" preference key.
 */
public class AccountInfo {
}
