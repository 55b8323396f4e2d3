// Stand-in for the host app's activity stack (com.ss.android.ugc.aweme.utils): the host's activities, newest on top.
package com.ss.android.ugc.aweme.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    /** The host's activities push themselves when created and pop when destroyed. */
    public static synchronized void push(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static synchronized void pop(Activity activity) {
        activities.remove(activity);
    }

    public static synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }
}
