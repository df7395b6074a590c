package com.aldemex.xsxt.zxj.zxjlibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 记录已打开的 Activity，用于退出时全部关闭
 * </pre>
 */
public class ActivityManagerUtil {

    private static final ActivityManagerUtil INSTANCE = new ActivityManagerUtil();

    /**
     * Holds the activities themselves until they are removed or finishAll runs. The list is not
     * synchronized, so all calls must come from one thread.
     */
    private final List<Activity> mActivities = new ArrayList<Activity>();

    private ActivityManagerUtil() {
    }

    public static ActivityManagerUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 添加 Activity
     */
    public void addActivity(Activity activity) {
        // Null and duplicates are ignored, so each activity is finished once.
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 移除 Activity（不会 finish）
     */
    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有记录的 Activity
     */
    public void finishAll() {
        // A copy is walked because finishing may call removeActivity on the same list.
        List<Activity> copy = new ArrayList<Activity>(mActivities);
        // Cleared before finishing, so removals made during finish find nothing.
        mActivities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
