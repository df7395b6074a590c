package com.aldemex.zxj.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aldemex.xsxt.zxj.zxjlibrary.util.ViewUtil;
import com.aldemex.zxj.R;
import com.aldemex.zxj.base.BaseFragAct;
import com.aldemex.zxj.building.view.NearMsgActivity;
import com.aldemex.zxj.building.view.ViewPictureActivity;
import com.aldemex.zxj.ui.ArrangementActivity;

/**
 * In-app web page. Reads the extras that ViewUtil.launchWebView writes: "url", "title" and
 * "isTitleBar" (the title bar shows unless it is false) and "json", the page's parameters, which
 * are handed over as the query parameter "json" of the loaded url. An empty title is replaced by
 * the page's own title. Back steps through the page history before closing the screen. A page
 * starts the app's own screens through the Bridge.
 */
public class WebViewActivity extends BaseFragAct {
    private WebView mWebView;
    private String mTitle;

    /**
     * A page with the title bar.
     */
    public static void lanuch(Context context, String url, String title) {
        // With no json and with the title bar shown.
        lanuch(context, url, title, false, true);
    }

    public static void lanuch(Context context, String url, String title, boolean isbottom, boolean isTitleBar) {
        // The cast picks the String json overload; no json is sent.
        ViewUtil.launchWebView(context, url, title, isbottom, isTitleBar, (String) null, WebViewActivity.class);
    }

    public static void lanuch(Context context, String url, String title, boolean isbottom, boolean isTitleBar, boolean isThreadWeb) {
        ViewUtil.launchWebView(context, url, title, isbottom, isTitleBar, isThreadWeb, WebViewActivity.class);
    }

    public static void lanuch(Context context, String url, String title, boolean isbottom, boolean isTitleBar, String json) {
        ViewUtil.launchWebView(context, url, title, isbottom, isTitleBar, json, WebViewActivity.class);
    }

    /**
     * From a push: the context may be the application, so the page starts in a new task.
     */
    public static void lanuch(Context context, String url, String title, boolean isbottom, boolean isTitleBar, String json, int push) {
        ViewUtil.launchWebView(context, url, title, isbottom, isTitleBar, json, WebViewActivity.class, push);
    }

    @Override
    protected int contentView() {
        return R.layout.act_webview;
    }

    @Override
    protected boolean titleBarVisible() {
        // Defaults to true, so only an explicit false hides the bar.
        return getIntent().getBooleanExtra("isTitleBar", true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitle = getIntent().getStringExtra("title");
        // Empty titles are filled later by onReceivedTitle.
        initTitleBar(true, mTitle);
        mWebView = (WebView) findViewById(R.id.act_webview_wv);
        // Needed both by the pages and by the Bridge.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Pages reach the Bridge as window.app.
        mWebView.addJavascriptInterface(new Bridge(), "app");
        // A plain WebViewClient keeps links in this WebView instead of opening a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Only when the caller gave no title; the bar then follows each page loaded.
                if (TextUtils.isEmpty(mTitle)) {
                    initTitleBar(title);
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        String json = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(json)) {
            url += (url.contains("?") ? "&" : "?") + "json=" + Uri.encode(json);
        }
        mWebView.loadUrl(url);
    }

    /**
     * What a page may start of the app's own screens, as "app" in its script: each method takes
     * the screen's extras.
     */
    public class Bridge {
        @JavascriptInterface
        public void viewPictures(int flag, int hxId) {
            // Both values reach ViewPictureActivity as int extras.
            startActivity(new Intent(WebViewActivity.this, ViewPictureActivity.class).putExtra("flag", flag).putExtra("hxId", hxId));
        }

        /** Without a position the screen takes its own default. */
        @JavascriptInterface
        public void nearby(String latitude, String longitude, String estateName) {
            Intent intent = new Intent(WebViewActivity.this, NearMsgActivity.class).putExtra("estateName", estateName);
            // Both must be non-empty; a value that is not a number makes parseDouble throw.
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                intent.putExtra("latitude", Double.parseDouble(latitude)).putExtra("longitude", Double.parseDouble(longitude));
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void bookViewing(String estateName, String estateId, String cityId) {
            startActivity(new Intent(WebViewActivity.this, ArrangementActivity.class).putExtra("estateName", estateName)
                    .putExtra("estateId", estateId).putExtra("cityId", cityId));
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history until none is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView is released with the screen; it is not used
        // afterwards.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected int setStatusBarColor() {
        return ViewUtil.getResourceColor(this, R.color.white);
    }
}
