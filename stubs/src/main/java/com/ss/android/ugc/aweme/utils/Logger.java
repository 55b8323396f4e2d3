// Stand-in for the host app's logger (com.ss.android.ugc.aweme.utils): the device log.
package com.ss.android.ugc.aweme.utils;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
