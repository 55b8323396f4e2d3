/*
 * Declares set-up, callbacks, debug mode, and the start and stop of an fmp measurement.
 */
package com.bytedance.ies.ugc.aweme.fmp.api

import android.view.View
import android.view.Window
import com.bytedance.ies.ugc.aweme.fmp.FmpCallback

interface IFmpCalculator {

    fun initFmpCalculatorInstance(page: String, mLayout: View,
        window: Window, fmpStartTime: Long, minStableChange: Int,
        minStableChangeRate: Float, fmpTimeOutDuration: Long)

    /**
     * Takes the start and finish hooks as two lambdas, each given the window and the page name.
     */
    fun registerFmpCallbackService(
        onFmpStart: ((window: Window, page: String) -> Unit),
        onFmpFinish: ((window: Window, page: String) -> Unit)
    )

    fun openDebugMode(isFullScreen: Boolean)

    fun stopMonitorFmp()

    fun setFmpCallback(fmpCallback: FmpCallback)

    fun startMonitorFmp()
}
