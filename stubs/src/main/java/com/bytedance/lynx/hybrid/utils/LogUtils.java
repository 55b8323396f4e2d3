// Stand-in for the hybrid kit's logger (an outside SDK): writes to the platform log.
package com.bytedance.lynx.hybrid.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "HybridKit";

    private LogUtils() {}

    public static void printLog(String msg, LogLevel level) {
        switch (level) {
            case E: Log.e(TAG, msg); break;
            case W: Log.w(TAG, msg); break;
            case I: Log.i(TAG, msg); break;
            default: Log.d(TAG, msg);
        }
    }

    public static void printReject(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }
}
