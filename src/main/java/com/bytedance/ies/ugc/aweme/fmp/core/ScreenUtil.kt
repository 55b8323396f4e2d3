/*
 * Caches the screen's pixel size in a process-wide object and fills it lazily when a getter finds
 * no positive cached value. initScreenSize uses the display's real size on API 17 and above and
 * getSize on earlier versions. Without a WindowManager it falls back to resource display metrics.
 * Any exception is printed and leaves the cache unchanged.
 */
package com.bytedance.ies.ugc.aweme.fmp.core

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.WindowManager

object ScreenUtil {

    private var screenHeight: Int = 0
    private var screenWidth: Int = 0

    private fun initScreenSize(context: Context) {
        try {
            val windowManager =
                context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            if (windowManager != null) {
                // A null display returns without setting either field, so the getters report 0 and
                // try again on their next call.
                val display = windowManager.defaultDisplay ?: return
                val point = Point()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    display.getRealSize(point)
                } else {
                    display.getSize(point)
                }
                screenHeight = point.y
                screenWidth = point.x
            } else {
                screenHeight = context.resources.displayMetrics.heightPixels
                screenWidth = context.resources.displayMetrics.widthPixels
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Both getters share one init, so the first successful call fills width and height together
     * and the other getter then returns from the cache.
     */
    fun getScreenHeight(application: Context): Int {
        if (screenHeight > 0) {
            return screenHeight
        }

        initScreenSize(application)

        return if (screenHeight <= 0) 0 else screenHeight
    }

    fun getScreenWidth(application: Context): Int {

        if (screenWidth > 0) {
            return screenWidth
        }

        initScreenSize(application)


        return if (screenWidth <= 0) 0 else screenWidth
    }
}
