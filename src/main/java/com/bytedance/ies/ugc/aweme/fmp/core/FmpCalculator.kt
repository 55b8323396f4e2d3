/*
 * startMonitorFmp installs three hooks: a global layout listener on layout, a touch wrapper around
 * the window callback, and a timeout on a main-looper Handler. end() removes all three. The fields
 * hold one run's state, so a calculator measures only once. Set the FmpCallback and
 * IFmpCallbackService before starting, since startMonitorFmp asks canStartCalculate and calls
 * onFmpStart at once. Every way out, whether one of the three results or stopMonitorFmp, goes
 * through end() and then onFmpFinish, and the monitoring flag lets only the first one through.
 */
package com.bytedance.ies.ugc.aweme.fmp.core

import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import m.l.lynx.svs.impl.R
import kotlin.math.abs
import kotlin.math.max

/**
 * Measures a page's first meaningful paint. From startMonitorFmp, each layout pass of [layout]
 * measures how far its visible leaf views cover the screen across (width) and down (height). A
 * pass whose covered length moved by minStableChange pixels or by minStableChangeRate of the
 * screen counts as a change, and the last such change is the fmp. The result comes once no change
 * has counted for STABLE_DURATION ms (Normal), on the first touch of the window (Touch), or at
 * fmpStartTime + fmpTimeOutDuration (Timeout). Times are System.currentTimeMillis(), like
 * fmpStartTime; costs are in microseconds.
 */
class FmpCalculator(
    private val page: String,
    private val layout: View,
    private val window: Window,
    private val fmpStartTime: Long,
    private val minStableChange: Int,
    private val minStableChangeRate: Float,
    private val fmpTimeOutDuration: Long
) {

    interface IFmpCallbackService {
        fun onFmpStart(window: Window, page: String)

        fun onFmpFinish(window: Window, page: String)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callbackService: IFmpCallbackService? = null
    private var fmpCallback: FmpCallback? = null
    private var started = false
    /**
     * True only between start and end(); calculate and finish return at once when it is false.
     */
    private var monitoring = false
    private var widthLength = 0
    private var heightLength = 0
    private var lastChangeTimestamp: Long? = null
    private var totalCost = 0L
    private var count = 0L
    private var originWindowCallback: Window.Callback? = null
    private var touchWindowCallback: Window.Callback? = null
    private var debugView: FmpDebugInfoTextView? = null

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { calculate() }
    private val stableRunnable = Runnable { finish(FmpCallback.Type.Normal) }
    private val timeoutRunnable = Runnable { finish(FmpCallback.Type.Timeout) }

    fun registerFmpCallbackService(service: IFmpCallbackService) {
        callbackService = service
    }

    fun setFmpCallback(callback: FmpCallback) {
        fmpCallback = callback
    }

    /**
     * Runs once per calculator; does nothing while the callback's canStartCalculate is false.
     */
    fun startMonitorFmp() {
        // A false canStartCalculate returns before started is set, so a later call may still
        // start.
        if (started || fmpCallback?.canStartCalculate() == false) {
            return
        }
        started = true
        monitoring = true
        callbackService?.onFmpStart(window, page)
        layout.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // With no window callback, no touch wrapper is made, and only Normal or Timeout can end
        // the run.
        window.callback?.let { origin ->
            originWindowCallback = origin
            touchWindowCallback = object : Window.Callback by origin {
                override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        finish(FmpCallback.Type.Touch)
                    }
                    // The touch still reaches the original callback, so the page handles it as
                    // usual.
                    return origin.dispatchTouchEvent(event)
                }
            }
            window.callback = touchWindowCallback
        }
        // The deadline counts from fmpStartTime, not from this call. With start 10000, timeout
        // 5000 and now 12000, the delay is 3000 ms. A deadline already passed gives a negative
        // delay, which runs the timeout as soon as possible.
        handler.postDelayed(timeoutRunnable, fmpStartTime + fmpTimeOutDuration - System.currentTimeMillis())
        // Measures the layout as it already is, since the listener fires only on the next layout
        // pass.
        calculate()
    }

    /**
     * Ends the monitoring with no result.
     */
    fun stopMonitorFmp() {
        if (monitoring) {
            end()
            callbackService?.onFmpFinish(window, page)
        }
    }

    /**
     * Lays FmpDebugInfoTextView over the window's decor view; it paints the areas each change
     * counted. Out of full screen it keeps its text clear of the system bars.
     */
    fun openDebugMode(isFullScreen: Boolean) {
        val decorView = window.decorView as? ViewGroup
        if (debugView != null || decorView == null) {
            return
        }
        debugView = FmpDebugInfoTextView(layout.context).apply {
            // The tag makes collectRects skip the overlay, so the debug view never counts toward
            // the coverage it reports.
            setTag(R.id.fmp_invalid_view_mark, true)
            fitsSystemWindows = !isFullScreen
            decorView.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun calculate() {
        if (!monitoring) {
            return
        }
        val begin = System.nanoTime()
        val screen = Rect(0, 0, ScreenUtil.getScreenWidth(layout.context), ScreenUtil.getScreenHeight(layout.context))
        val rects = mutableListOf<Rect>()
        collectRects(layout, screen, rects)
        val width = coveredLength(rects.map { it.left to it.right })
        val height = coveredLength(rects.map { it.top to it.bottom })
        // Cost is kept in microseconds and counted for every pass, including passes with no
        // change.
        totalCost += (System.nanoTime() - begin) / 1000
        count++
        val widthChange = abs(width - widthLength)
        val heightChange = abs(height - heightLength)
        // A pass identical to the last one sends no callback and leaves the stable timer running.
        if (widthChange == 0 && heightChange == 0) {
            return
        }
        // The lengths move on even for changes too small to count. With minStableChange 50, growth
        // of 10 px per pass therefore never counts.
        widthLength = width
        heightLength = height
        val now = System.currentTimeMillis()
        val widthRate = if (screen.width() > 0) widthChange.toFloat() / screen.width() else 0f
        val heightRate = if (screen.height() > 0) heightChange.toFloat() / screen.height() else 0f
        // Take a screen 1080 px wide, with minStableChange 50 and a rate of 0.1. A 30 px width
        // change (rate 0.028) does not count, but a 120 px change does.
        val isChange = max(widthChange, heightChange) >= minStableChange ||
            max(widthRate, heightRate) >= minStableChangeRate
        if (isChange) {
            lastChangeTimestamp = now
            // Each counted change restarts the timer, so Normal fires STABLE_DURATION after the
            // last counted change.
            handler.removeCallbacks(stableRunnable)
            handler.postDelayed(stableRunnable, STABLE_DURATION)
        }
        debugView?.run {
            reset()
            rects.forEach { storePaintRect(DEBUG_RECT_COLOR, it.left, it.top, it.right, it.bottom) }
            paintRectNow(isChange)
            text = "$page ${now - fmpStartTime}ms\nwidth $width height $height"
        }
        fmpCallback?.onCalculateLayoutChange(now - fmpStartTime, now, width, height,
            widthChange, heightChange, widthRate, heightRate, isChange)
    }

    /**
     * Leaf views count with their visible area on the screen; a hidden view, a view the callback
     * rejects or one tagged R.id.fmp_invalid_view_mark or R.id.poi_dynamic_fmp_invalid_view_mark is
     * left out with its children.
     */
    private fun collectRects(view: View, screen: Rect, rects: MutableList<Rect>) {
        // These checks come before recursion, so a rejected group costs no traversal of its
        // children.
        if (view.visibility != View.VISIBLE || view.getTag(R.id.fmp_invalid_view_mark) == true ||
            view.getTag(R.id.poi_dynamic_fmp_invalid_view_mark) == true ||
            fmpCallback?.isViewValid(view) == false) {
            return
        }
        // A group adds no area of its own; only leaves are measured, so a bare background does not
        // count.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectRects(view.getChildAt(i), screen, rects)
            }
        } else {
            val rect = Rect()
            // getGlobalVisibleRect returns false when nothing of the view shows. intersect trims
            // rect to the screen in place and returns false when the two do not meet.
            if (view.getGlobalVisibleRect(rect) && rect.intersect(screen)) {
                rects.add(rect)
            }
        }
    }

    /**
     * The length of the union of the ranges.
     */
    private fun coveredLength(ranges: List<Pair<Int, Int>>): Int {
        var length = 0
        var end = Int.MIN_VALUE
        // For example, (0,100), (50,150) and (200,250) add 100, then 150 − 100 = 50, then 250 −
        // 200 = 50, giving 200. A range inside an earlier one adds nothing.
        for ((start, stop) in ranges.sortedBy { it.first }) {
            if (stop > end) {
                length += stop - max(start, end)
                end = stop
            }
        }
        return length
    }

    /**
     * The fmp is the last counted change; with none, the moment monitoring ended.
     */
    private fun finish(type: FmpCallback.Type) {
        // Stable, timeout and touch may each arrive, but only the first gets past this check,
        // since end() clears monitoring.
        if (!monitoring) {
            return
        }
        end()
        val completeTimestamp = lastChangeTimestamp ?: System.currentTimeMillis()
        // The last Metrics field is the mean cost per pass: 1500 µs over 3 passes gives 500, and
        // zero passes give 0 instead of a division by zero.
        fmpCallback?.onFmpResult(type, completeTimestamp - fmpStartTime, completeTimestamp,
            FmpCallback.Metrics(totalCost, count, if (count > 0) totalCost / count else 0))
        debugView?.append("\n$type ${completeTimestamp - fmpStartTime}ms")
        callbackService?.onFmpFinish(window, page)
    }

    private fun end() {
        monitoring = false
        handler.removeCallbacks(stableRunnable)
        handler.removeCallbacks(timeoutRunnable)
        layout.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        // Restores the original only while the window still holds this wrapper, so a callback
        // installed later by other code is left in place.
        if (touchWindowCallback != null && window.callback === touchWindowCallback) {
            window.callback = originWindowCallback
        }
    }

    companion object {
        private const val STABLE_DURATION = 1000L
        private const val DEBUG_RECT_COLOR = 0x4000BCD4
    }
}
