/*
 * Keeps a static list of activities in the order they were added, so the top activity is the one
 * added last. finishAll finishes each activity not already finishing and then empties the list.
 */
package com.xp.xprinting.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的 Activity，供取栈顶和全部关闭
 */
public class XActivityCollector {
    /**
     * Holds references to the activities until removeActivity or finishAll drops them.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public static void finishAll() {
        // Looping over a copy keeps the loop valid if removeActivity runs while an activity
        // finishes.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
