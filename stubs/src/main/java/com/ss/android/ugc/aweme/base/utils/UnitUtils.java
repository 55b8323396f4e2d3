// Stand-in for the host's unit helper: dp and px through the system display density.
package com.ss.android.ugc.aweme.base.utils;

import android.content.res.Resources;

public class UnitUtils {
    public static int px2dp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
