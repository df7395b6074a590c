/*
 * Reports an asynchronous result: typed data, or a status code and error.
 */
package com.aldemex.zxj.base;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onFail(int statusCode, String error);
}
