package com.bytedance.ies.ugc.aweme.cube.live.lynxui

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ies.ugc.aweme.cube.live.LiveTestHost
import com.zenlafen.tasm.LynxView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveLifeElementsTest {
    private lateinit var page: LynxView
    private lateinit var root: ViewGroup
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        val app = LiveTestHost.start()
        page = LiveTestHost.liveService().getLynxViewDelegate(LiveTestHost.Callback(), LiveTestHost.OK_URL, app, false).getView() as LynxView
        root = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById(android.R.id.content)
    }

    private fun countDown(current: Long, end: Long): LiveLifeCountDownView {
        val ui = page.createUI("live-life-count-down") as LiveLifeCountDownUI
        page.updateProps(ui, mapOf("time" to mapOf("current" to current, "end" to end)))
        looper.idle()
        return ui.view
    }

    private val LiveLifeCountDownView.text get() = (getChildAt(0) as TextView).text.toString()

    @Test
    fun countDown_showsTheTimeLeftAndTicksWhileAttached() {
        val view = countDown(100, 100 + 3723)
        // the view counts from the wall clock, so a millisecond gone already shows the second before
        assertTrue(view.text, view.text.matches(Regex("01:02:0[23]")))
        root.addView(view)
        looper.idle()
        assertTrue(looper.nextScheduledTaskTime > Duration.ZERO)
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue(looper.nextScheduledTaskTime > Duration.ZERO)
        root.removeView(view)
        looper.idle()
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun countDown_endBeforeCurrentShowsZeroAndDoesNotTick() {
        val view = countDown(500, 400)
        root.addView(view)
        looper.idle()
        assertEquals("00:00:00", view.text)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun dynamicImage_loopsItsAnimationWhileAttached() {
        val image = (page.createUI("live-life-dynamic-image") as LiveLifeDynamicImageUI).view
        val lottie = image.getChildAt(0) as LottieAnimationView
        root.addView(image)
        assertTrue(lottie.isAnimating)
        assertEquals(android.animation.ValueAnimator.INFINITE, lottie.repeatCount)
        root.removeView(image)
        assertFalse(lottie.isAnimating)
    }
}
