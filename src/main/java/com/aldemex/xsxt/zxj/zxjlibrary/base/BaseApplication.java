/*
 * Application base that records itself as a static singleton, installs the stats agent behind
 * VKStatsAgent and configures the OkGo HTTP client once at startup. Subclasses supply isDebug() to
 * switch on OkGo request logging.
 */
package com.aldemex.xsxt.zxj.zxjlibrary.base;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.IStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.VKStatsAgent;
import com.aldemex.xsxt.zxj.zxjlibrary.agent.impl.UMAndEMMStatsAgent;

import java.util.logging.Level;

public abstract class BaseApplication extends Application {

	private static BaseApplication mInstance;
	public static IStatsAgent mIStatsAgent;
	public static final boolean IS_PRODUCT_ENV = true;
	private static final int DEFAULT_MILLISECONDS = 30000;
	public static PersistentCookieStore sCookieStore;
	private static Context mContext;

	public static BaseApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so code run by the following init steps can already reach getInstance();
		// mContext is assigned last, so getAppContext() returns null until onCreate finishes.
		mInstance = this;
		initStatsAgent();
		initOkHttpUtils();
		mContext = getApplicationContext();
	}

	public abstract boolean isDebug();

	public Context getAppContext() {
		return mContext;
	}

	private void initOkHttpUtils() {
		HttpHeaders headers = new HttpHeaders();
		HttpParams params = new HttpParams();
		OkGo.init(this);
		try {
			if (isDebug()) {
				OkGo.getInstance().debug("OkGo", Level.INFO, isDebug());
			}
			//cookie永久存储
			sCookieStore = new PersistentCookieStore();
			// Every request gets 30 s connect, read and write timeouts, no caching, up to 3
			// retries and the shared persistent cookie store; the common headers and params are
			// empty here. Any exception is printed and startup continues.
			OkGo.getInstance().setConnectTimeout(DEFAULT_MILLISECONDS)
					.setReadTimeOut(DEFAULT_MILLISECONDS)
					.setWriteTimeOut(DEFAULT_MILLISECONDS)
					.setCacheMode(CacheMode.NO_CACHE)
					.setCacheTime(-1)
					.setRetryCount(3)
					.setCookieStore(sCookieStore)
					.addCommonHeaders(headers)
					.addCommonParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initStatsAgent() {
		VKStatsAgent.initAgent(new UMAndEMMStatsAgent(this));
	}
}
