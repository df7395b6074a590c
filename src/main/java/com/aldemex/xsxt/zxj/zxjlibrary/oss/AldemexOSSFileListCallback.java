/*
 * Holds the outcome of one blocking OSS listing: the request it was built with, the result once
 * set, and, after addException, an error flag with the client or service exception that caused it.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;

public class AldemexOSSFileListCallback {
	private boolean isError;
	private ListObjectsRequest ossRequest;
	private ListObjectsResult ossResult;
	private ClientException clientException;
	private ServiceException serviceException;

	public AldemexOSSFileListCallback(ListObjectsRequest ossRequest){
		this.ossRequest = ossRequest;
	}

	public void setOssResult(ListObjectsResult ossResult) {  this.ossResult = ossResult;  }
	/**
	 * Either argument may be null; OssOperationManager passes exactly one non-null exception, and
	 * once called isError stays true because nothing clears it.
	 */
	public void addException(ClientException clientException,ServiceException serviceException){
		isError = true;
		this.clientException = clientException;
		this.serviceException = serviceException;
	}

	public ListObjectsRequest getOssRequest() {		     return ossRequest;	}

	public ListObjectsResult getOssResult() {
		return ossResult;
	}

	public ClientException getClientException() {
		return clientException;
	}

	public ServiceException getServiceException() {
		return serviceException;
	}

	public boolean isError() {
		return isError;
	}

}
