/*
 * Process-wide holder for the login token and the OSS credentials, each kept both in a field and
 * in SharedPreferences through SharePreferenceHelper. Setters write both copies. Getters return
 * the field and reload it from preferences when it is null or empty, so the values survive a
 * process restart. clearUserInfo stores empty strings through the same setters.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.base;

import android.text.TextUtils;

import com.aldemex.xsxt.zxj.zxjlibrary.util.SharePreferenceHelper;

public class BaseAppData {

	private static BaseAppData instance;
	private boolean isLogin = false;
	// 用户信息
	private String loginInfo;
	// 用户id
	private String mUserSFid = "";
	//登陆id
	private String mLoginId = "";
	private String  mUserName;
	private String  mPassword;
	private String  mToken;
	//OSS
	private String mOssAccessKey;
	private String mOssAccessSecret;
	private String mOssToken;
	private String mBucketName;
	private String mBucketUrl;
	private String mExpiration;

	public static final BaseAppData getInstance() {
		if (instance == null) {
			instance = new BaseAppData();
		}
		return instance;
	}

	private BaseAppData() {
		super();
		isLogin = false;
	}

	//存储OSS的信息
	public void setOssInfo(String mOssAccessKey, String mOssAccessSecret, String mOssToken, String mBucketName, String mBucketUrl, String mExpiration) {
		this.mOssAccessKey = mOssAccessKey;
		this.mOssAccessSecret = mOssAccessSecret;
		this.mOssToken = mOssToken;
		this.mBucketName = mBucketName;
		this.mBucketUrl = mBucketUrl;
		this.mExpiration = mExpiration;

		// The preference keys written here must match the keys read in the getters, such as
		// "OSS_KEY" in getOssAccessKey.
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_KEY", mOssAccessKey);
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_SECRET", mOssAccessSecret);
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_TOKEN", mOssToken);
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_NAME", mBucketName);
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "OSS_BUCKET_URL", mBucketUrl);
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "EXPRIATION", mExpiration);
	}


	public String getOssAccessKey() {
		// TextUtils.isEmpty treats null and "" alike, so an empty field causes a preference read
		// on every call until a non-empty value is stored.
		if (TextUtils.isEmpty(mOssAccessKey)) {
			mOssAccessKey = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_KEY");
		}
		return mOssAccessKey;
	}

	public String getOssAccessSecret() {
		if (TextUtils.isEmpty(mOssAccessSecret)) {
			mOssAccessSecret = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_SECRET");
		}
		return mOssAccessSecret;
	}

	public String getOssAccessToken() {
		if (TextUtils.isEmpty(mOssToken)) {
			mOssToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_TOKEN");
		}
		return mOssToken;
	}

	public String getOssBucketName() {
		if (TextUtils.isEmpty(mBucketName)) {
			mBucketName = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_NAME");
		}
		return mBucketName;
	}
	public String getOssBucketUrl() {
		if (TextUtils.isEmpty(mBucketUrl)) {
			mBucketUrl = SharePreferenceHelper.getString(BaseApplication.getInstance(), "OSS_BUCKET_URL");
		}
		return mBucketUrl;
	}


	public void setToken(String token) {
		this.mToken = token;
		SharePreferenceHelper.putString(BaseApplication.getInstance(), "TOKEN", token);
	}

	public String getToken() {
		if (TextUtils.isEmpty(mToken)) {
			mToken = SharePreferenceHelper.getString(BaseApplication.getInstance(), "TOKEN");
		}
		return mToken;
	}


	/**
	 * There is no separate setter; the expiration is written only as part of setOssInfo.
	 */
	public String getExpiration() {
		if (TextUtils.isEmpty(mExpiration)) {
			mExpiration = SharePreferenceHelper.getString(BaseApplication.getInstance(), "EXPRIATION");
		}
		return mExpiration;
	}



	/**
	 * 清空缓存
	 *
	 * @param flag
	 */
	public void clearUserInfo(boolean flag) {
		// Both calls store empty strings in memory and in preferences, so afterwards the getters
		// fall through to a preference read each time.
		setToken("");
		//oss信息
		setOssInfo("", "", "", "", "", "");
	}
}
