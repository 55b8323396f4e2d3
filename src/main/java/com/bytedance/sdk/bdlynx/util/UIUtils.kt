/*
 * Converts pixels to dp with rounding: 45 px at density 2.0 gives 22.5 + 0.5, so 23.
 */
package com.bytedance.sdk.bdlynx.util

import android.content.Context

object UIUtils {
    fun px2dip(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
