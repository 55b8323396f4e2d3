// Stand-in for the hybrid kit's device helper (an outside SDK): screen and system facts from the platform.
package com.bytedance.lynx.hybrid.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public final class DevicesUtil {
    private static int cachedWidth;
    private static int cachedHeight;

    private DevicesUtil() {}

    public static int px2dp(int px, Context context) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** With useCache, the first size read is kept and handed out again. */
    public static int getScreenWidth(Context context, boolean useCache) {
        if (useCache && cachedWidth > 0) return cachedWidth;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        cachedWidth = dm.widthPixels;
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context, boolean useCache) {
        if (useCache && cachedHeight > 0) return cachedHeight;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        cachedHeight = dm.heightPixels;
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getModel() { return Build.MODEL; }

    public static String getPlatform() { return "android"; }

    public static String getSystem() { return Build.VERSION.RELEASE; }

    public static String getLanguage() { return Locale.getDefault().getLanguage(); }

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
