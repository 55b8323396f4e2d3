/*
 * Gathers device facts in one place: model, system and status bar height come from the hybrid
 * kit's DevicesUtil, and screen size from fmp's ScreenUtil.
 */
package com.bytedance.sdk.bdlynx.util

import android.content.Context
import com.bytedance.ies.ugc.aweme.fmp.core.ScreenUtil
import com.bytedance.lynx.hybrid.utils.DevicesUtil as HybridDevicesUtil

/**
 * The hybrid kit's device facts, with the screen size of fmp's ScreenUtil.
 */
object DevicesUtil {
    /**
     * A null model from the kit becomes an empty string, here and in getSystem.
     */
    fun getModel(): String = HybridDevicesUtil.getModel() ?: ""

    fun getSystem(): String = HybridDevicesUtil.getSystem() ?: ""

    fun getStatusBarHeight(context: Context): Int = HybridDevicesUtil.getStatusBarHeight(context)

    fun getScreenWidth(context: Context): Int = ScreenUtil.getScreenWidth(context)

    fun getScreenHight(context: Context): Int = ScreenUtil.getScreenHeight(context)
}
