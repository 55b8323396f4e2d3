/*
 * Static helpers: a main-thread Handler, string parsing that tolerates null and falls back to
 * defaults, and dp-to-px conversion using the glue's application.
 */
package com.bytedance.ugc.glue;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class UGCTools {

    /**
     * Created when the class loads; anything posted to it runs on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UGCTools() {
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static int parseInt(String str, int defVal) {
        if (isEmpty(str)) {
            return defVal;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42, while "4x" or a value past int
            // range gives defVal.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static boolean parseBoolean(String str) {
        // Only "true", in any case and after trimming, gives true.
        return str != null && Boolean.parseBoolean(str.trim());
    }

    public static boolean isTest() {
        return UGCGlue.isTest();
    }

    /**
     * Uses the glue's application when one is registered, else the system density; never below 1.
     */
    public static int getPxByDp(float dp) {
        Context context = UGCGlue.getApplication();
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return Math.max(1, (int) (dp * res.getDisplayMetrics().density + 0.5f));
    }
}
