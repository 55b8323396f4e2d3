// Stand-in for the host app's thread helper: runs work on the main thread's Looper.
package com.ss.android.ugc.aweme.base.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {}

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void cancelOnUiThread(Runnable runnable) {
        MAIN.removeCallbacks(runnable);
    }
}
