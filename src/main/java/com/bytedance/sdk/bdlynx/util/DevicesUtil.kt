package com.bytedance.sdk.bdlynx.util

import android.content.Context
import android.os.Build
import com.bytedance.ies.ugc.aweme.fmp.core.ScreenUtil

object DevicesUtil {
    fun getModel(): String = Build.MODEL ?: ""

    fun getSystem(): String = Build.VERSION.RELEASE ?: ""

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun getScreenWidth(context: Context): Int = ScreenUtil.getScreenWidth(context)

    fun getScreenHight(context: Context): Int = ScreenUtil.getScreenHeight(context)
}
