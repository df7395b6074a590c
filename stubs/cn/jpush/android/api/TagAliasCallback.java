/*
 * Stand-in for the JPush SDK (cn.jpush.android.api.TagAliasCallback), which no package registry
 * serves. Only the members that the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Told the result of an alias call; responseCode 0 means it was set.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
