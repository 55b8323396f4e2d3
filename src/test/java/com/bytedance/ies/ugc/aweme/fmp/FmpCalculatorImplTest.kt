/*
 * Drives the FMP calculator service on a real activity window and checks the order of the results
 * it reports. start initialises the calculator on a FrameLayout root, registers start and finish
 * callbacks, sets an FmpCallback that records results and layout changes, and then starts
 * monitoring. The tests add sized children, move the looper clock forward, and compare the
 * recorded events: Normal once the layout settles, Touch when a touch comes first, and Timeout
 * when the layout keeps changing. Other tests cover views that are excluded, monitoring that is
 * blocked or stopped, and debug mode. The events list and changeDurations are state shared between
 * the callbacks and the assertions.
 */
package com.bytedance.ies.ugc.aweme.fmp

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ies.ugc.aweme.fmp.core.FmpDebugInfoTextView
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpCalculator
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import m.l.lynx.svs.impl.PluginHost
import m.l.lynx.svs.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystem
import java.time.Duration

// Instrumented, so that System.currentTimeMillis() follows the looper's clock.
@Config(instrumentedPackages = ["com.bytedance.ies.ugc.aweme.fmp"])
@RunWith(RobolectricTestRunner::class)
class FmpCalculatorImplTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity).also { activity.setContentView(it) }
    /**
     * Read from the shadowed clock, so durations are measured from the test's start on the
     * looper's time.
     */
    private val startTime = ShadowSystem.currentTimeMillis()
    private val events = mutableListOf<String>()
    private val changeDurations = mutableListOf<Long>()
    /**
     * The FmpCallback reads this on each query, so a test can block the calculation and then allow
     * it again.
     */
    private var canStart = true
    /**
     * Calling PluginHost.start first is what makes IFmpCalculator available from ServiceManager.
     */
    private val fmp = PluginHost.start().let { ServiceManager.get().getService(IFmpCalculator::class.java) }

    private fun start(timeout: Long = 5000) {
        fmp.initFmpCalculatorInstance("page", root, activity.window, startTime, 10, 0.5f, timeout)
        fmp.registerFmpCallbackService({ _, page -> events += "start $page" }, { _, page -> events += "finish $page" })
        fmp.setFmpCallback(object : FmpCallback {
            override fun canStartCalculate() = canStart

            // Views tagged "rejected" are reported as invalid and must not add to the measured
            // layout.
            override fun isViewValid(view: View) = view.tag != "rejected"

            override fun onFmpResult(type: FmpCallback.Type, duration: Long, fmpCompleteTimestamps: Long, metrics: FmpCallback.Metrics) {
                events += "$type $duration"
            }

            override fun onCalculateLayoutChange(duration: Long, layoutChangeTimestamps: Long, widthLength: Int, heightLength: Int,
                widthChange: Int, heightChange: Int, widthRate: Float, heightRate: Float, isChangeState: Boolean) {
                events += "change $widthLength $heightLength $isChangeState"
                changeDurations += duration
            }
        })
        fmp.startMonitorFmp()
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each child is 100 px wide, with its top edge placed by its top margin.
     */
    private fun addChild(top: Int, height: Int = 20, tag: Any? = null) {
        root.addView(View(activity).also { it.tag = tag },
            FrameLayout.LayoutParams(100, height).also { it.topMargin = top })
    }

    @Test
    fun layoutThatSettlesGivesOneNormalResultAfterItsChanges() {
        start()
        idle(300)
        addChild(0)
        idle(100)
        addChild(20, height = 5)
        idle(3000)
        // The first child, added after 300 ms, gives a duration between 300 and 399 ms; the second
        // change, to a height of 25, ends unsettled (false), and Normal reports the first change's
        // duration.
        assertEquals(listOf("start page", "change 100 20 true", "change 100 25 false", "Normal ${changeDurations[0]}", "finish page"), events)
        assertTrue(changeDurations[0] in 300..399)
    }

    @Test
    fun touchBeforeSettlingGivesTouch() {
        start()
        addChild(0)
        idle(100)
        // A down event through the decor view, sent before the layout has settled, ends the
        // calculation with Touch and the first change's duration.
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idle(6000)
        assertEquals(listOf("start page", "change 100 20 true", "Touch ${changeDurations[0]}", "finish page"), events)
        // Once the calculation is over, the window's callback is the activity again.
        assertTrue(activity.window.callback === activity)
    }

    @Test
    fun layoutThatNeverSettlesGivesTimeout() {
        start(timeout = 3000)
        // A child is added every 500 ms; the sixth arrives at about 2500 ms, still inside the 3000
        // ms timeout, and Timeout then reports that sixth change's duration.
        for (i in 1..8) {
            addChild(i * 30)
            idle(500)
        }
        assertEquals(listOf("change 100 120 true", "Timeout ${changeDurations[5]}", "finish page"), events.takeLast(3))
        assertTrue(changeDurations[5] in 2500..2999)
    }

    @Test
    fun taggedAndRejectedViewsDoNotCount() {
        start()
        // The two id-keyed tags, together with the rejected tag below, leave no valid view at all,
        // so the result is Timeout at exactly the full 5000 ms.
        root.addView(View(activity).also { it.setTag(R.id.fmp_invalid_view_mark, true) }, FrameLayout.LayoutParams(100, 20))
        root.addView(View(activity).also { it.setTag(R.id.poi_dynamic_fmp_invalid_view_mark, true) }, FrameLayout.LayoutParams(100, 20))
        addChild(0, tag = "rejected")
        idle(6000)
        assertEquals(listOf("start page", "Timeout 5000", "finish page"), events)
    }

    @Test
    fun noResultWithoutStartAfterStopOrBeforeInit() {
        // These calls are made before initFmpCalculatorInstance, and the assertion below shows
        // they produce no events.
        ServiceManager.get().getService(IFmpCalculator::class.java).run {
            setFmpCallback(object : FmpCallback {
                override fun onFmpResult(type: FmpCallback.Type, duration: Long, fmpCompleteTimestamps: Long, metrics: FmpCallback.Metrics) {
                    events += "$type"
                }
            })
            startMonitorFmp()
            openDebugMode(true)
        }
        // While canStart is false, nothing is reported, not even start.
        canStart = false
        start(timeout = 20000)
        addChild(0)
        idle(6000)
        assertEquals(listOf<String>(), events)

        canStart = true
        fmp.startMonitorFmp()
        idle(100)
        // Stopping after one change gives finish but no result type.
        fmp.stopMonitorFmp()
        idle(6000)
        assertEquals(listOf("start page", "change 100 20 true", "finish page"), events)
    }

    @Test
    fun debugModeLaysTheDebugViewOverTheWindow() {
        start()
        fmp.openDebugMode(false)
        addChild(0)
        idle(100)
        val decor = activity.window.decorView as ViewGroup
        // Debug mode adds exactly one FmpDebugInfoTextView directly to the decor view, and its
        // text describes the measured layout.
        val debugView = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<FmpDebugInfoTextView>().single()
        assertTrue(debugView.text.toString(), debugView.text.contains("width 100 height 20"))
    }
}
