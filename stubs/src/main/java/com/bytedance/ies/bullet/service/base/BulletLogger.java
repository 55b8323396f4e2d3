// Stand-in for the container framework's logger: writes to the device log.
package com.bytedance.ies.bullet.service.base;

import android.util.Log;
import com.bytedance.ies.bullet.service.base.api.LogLevel;

public class BulletLogger {
    public static void printLog(String msg, LogLevel level, String tag) {
        Log.println(level == LogLevel.E ? Log.ERROR : level == LogLevel.W ? Log.WARN : Log.INFO, tag, msg);
    }
}
