/*
 * Hooks for an fmp measurement. Every method has a default body, so implementers override only the
 * ones they need.
 */
package com.bytedance.ies.ugc.aweme.fmp

import android.view.View

/**
 * The api copy of fmp.core.FmpCallback, which FmpCalculatorImpl hands on to the core one.
 */
interface FmpCallback {

    fun canStartCalculate(): Boolean = true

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

    /**
     * Tells which way a measurement ended.
     */
    enum class Type {
        Normal,
        Touch,
        Timeout,
    }
}
