/*
 * Listener contract for an FMP calculation in which every member has a default body, so
 * implementers override only what they need. The gate methods accept by default. Results carry a
 * Type saying whether the calculation ended normally, by touch or by timeout.
 */
package com.bytedance.ies.ugc.aweme.fmp.core

import android.view.View

interface FmpCallback {

    fun canStartCalculate(): Boolean = true

    @Deprecated(
        "not recommend",
        ReplaceWith("View#setTag(R.id.poi_dynamic_fmp_invalid_view_mark,true)")
    )
    /**
     * Deprecated in favour of tagging views, as the ReplaceWith hint says; the default accepts
     * every view.
     */
    fun isViewValid(view: View): Boolean = true

    fun onFmpResult(
        type: Type,
        duration: Long,
        fmpCompleteTimestamps: Long,
        metrics: Metrics
    ) {
    }

    fun onCalculateLayoutChange(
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
    }
    data class Metrics(
        val totalCost: Long, val totoalCount: Long, val singleCost: Long
    )

    enum class Type {
        // 正常结束
        Normal,

        // 因为触摸中断结束
        Touch,

        // 超时结束
        Timeout,
    }
}
