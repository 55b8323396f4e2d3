// Stand-in for the host's file logger: writes to the device log.
package com.ss.android.agilelogger;

import android.util.Log;

public class ALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
