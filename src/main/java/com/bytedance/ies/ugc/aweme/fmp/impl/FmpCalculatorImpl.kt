/*
 * Wraps one FmpCalculator and forwards each API call to it, adapting api-level callbacks into the
 * core module's interfaces and core results back into api types. initFmpCalculatorInstance must
 * run first. Until then the field is null, so registration, callbacks, debug mode and start or
 * stop calls are silently ignored. Calling init again replaces the instance, and registrations
 * made on the old one are not passed to the new one.
 */
package com.bytedance.ies.ugc.aweme.fmp.impl

import android.view.View
import android.view.Window
import com.bytedance.ies.ugc.aweme.fmp.FmpCallback
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpCalculator
import com.bytedance.ies.ugc.aweme.fmp.core.FmpCalculator

class FmpCalculatorImpl : IFmpCalculator {

    /**
     * Null until initFmpCalculatorInstance runs; every forwarding method uses a safe call, so it
     * does nothing while this is null.
     */
    private var mFmpCalculator: FmpCalculator? = null

    override fun initFmpCalculatorInstance(page: String, mLayout: View,
        window: Window, fmpStartTime: Long, minStableChange: Int,
        minStableChangeRate: Float, fmpTimeOutDuration: Long) {
         // Overwrites any earlier calculator; the two callback registrations are not carried over
         // to this instance.
         mFmpCalculator = FmpCalculator(page, mLayout, window, fmpStartTime, minStableChange, minStableChangeRate, fmpTimeOutDuration)
    }

    override fun registerFmpCallbackService(
        onFmpStart: ((window: Window, page: String) -> Unit),
        onFmpFinish: ((window: Window, page: String) -> Unit)
    ) {
        // Bridges the two lambdas into the core callback interface, so callers never implement a
        // core type themselves.
        mFmpCalculator?.registerFmpCallbackService(object : FmpCalculator.IFmpCallbackService {
            override fun onFmpStart(window: Window, page: String) {
                onFmpStart.invoke(window, page)
            }

            override fun onFmpFinish(window: Window, page: String) {
                onFmpFinish.invoke(window, page)
            }

        })
    }

    override fun openDebugMode(isFullScreen: Boolean) {
        mFmpCalculator?.openDebugMode(isFullScreen)
    }

    override fun stopMonitorFmp() {
        mFmpCalculator?.stopMonitorFmp()
    }

    override fun setFmpCallback(fmpCallback: FmpCallback) {
        // The fully qualified name selects the core FmpCallback, because the imported api
        // FmpCallback has the same simple name.
        mFmpCalculator?.setFmpCallback(object : com.bytedance.ies.ugc.aweme.fmp.core.FmpCallback {
            override fun canStartCalculate(): Boolean {
                return fmpCallback.canStartCalculate()
            }

            override fun onCalculateLayoutChange(
                duration: Long,
                layoutChangeTimestamps: Long,
                widthLength: Int,
                heightLength: Int,
                widthChange: Int,
                heightChange: Int,
                widthRate: Float,
                heightRate: Float,
                isChangeState: Boolean
            ) {
                // Arguments are passed through in the same order with no conversion.
                fmpCallback.onCalculateLayoutChange(
                    duration,
                    layoutChangeTimestamps,
                    widthLength,
                    heightLength,
                    widthChange,
                    heightChange,
                    widthRate,
                    heightRate,
                    isChangeState
                )
            }

            override fun onFmpResult(type: com.bytedance.ies.ugc.aweme.fmp.core.FmpCallback.Type, duration: Long, fmpCompleteTimestamps: Long, metrics: com.bytedance.ies.ugc.aweme.fmp.core.FmpCallback.Metrics) {
                // Type is mapped by constant name, so valueOf throws IllegalArgumentException if
                // the core enum has a name the api enum lacks; Metrics is rebuilt from its three
                // fields.
                fmpCallback.onFmpResult(
                    FmpCallback.Type.valueOf(type.name),
                    duration,
                    fmpCompleteTimestamps,
                    FmpCallback.Metrics(metrics.totalCost, metrics.totoalCount, metrics.singleCost))
            }

            override fun isViewValid(view: View): Boolean {
                return fmpCallback.isViewValid(view)
            }
        })
    }

    override fun startMonitorFmp() {
        mFmpCalculator?.startMonitorFmp()
    }
}
