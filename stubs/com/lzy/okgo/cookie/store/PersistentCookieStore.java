/*
 * Stand-in for the OkGo HTTP client library (com.lzy.okgo.cookie.store.PersistentCookieStore),
 * which no package registry serves. Only the members that the app calls.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie jar kept in memory and in the SharedPreferences file "okgo_cookie" (one string set per
 * cookie domain), so cookies survive a restart of the app. Create it after OkGo.init.
 */
public class PersistentCookieStore implements CookieJar {
    private static final String COOKIE_PREFS = "okgo_cookie";

    private final SharedPreferences mPrefs;
    /** domain -> (name + path -> cookie) */
    private final Map<String, Map<String, Cookie>> mCookies = new HashMap<>();

    public PersistentCookieStore() {
        mPrefs = OkGo.getContext().getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : mPrefs.getAll().entrySet()) {
            HttpUrl url = HttpUrl.parse("http://" + entry.getKey() + "/");
            if (url == null || !(entry.getValue() instanceof Set)) {
                continue;
            }
            for (Object text : (Set<?>) entry.getValue()) {
                Cookie cookie = Cookie.parse(url, String.valueOf(text));
                if (cookie != null) {
                    domainCookies(cookie.domain()).put(cookie.name() + "@" + cookie.path(), cookie);
                }
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Set<String> changed = new HashSet<>();
        for (Cookie cookie : cookies) {
            domainCookies(cookie.domain()).put(cookie.name() + "@" + cookie.path(), cookie);
            changed.add(cookie.domain());
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String domain : changed) {
            Set<String> texts = new HashSet<>();
            for (Cookie cookie : mCookies.get(domain).values()) {
                texts.add(cookie.toString());
            }
            editor.putStringSet(domain, texts);
        }
        editor.apply();
    }

    /**
     * Every stored cookie that matches the url; expired ones are dropped on the way.
     */
    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Map<String, Cookie> cookies : mCookies.values()) {
            for (Iterator<Cookie> it = cookies.values().iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private Map<String, Cookie> domainCookies(String domain) {
        Map<String, Cookie> cookies = mCookies.get(domain);
        if (cookies == null) {
            cookies = new HashMap<>();
            mCookies.put(domain, cookies);
        }
        return cookies;
    }
}
