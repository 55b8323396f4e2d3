/*
 * Tests the card's two custom Lynx elements, the countdown and the looping dynamic image, by
 * creating them on a card page and attaching them to a real activity's content view. The countdown
 * test sets current and end through updateProps, then checks the text it formats and that it ticks
 * only while attached. The image test checks that the Lottie animation loops while attached and
 * stops once detached. Because the elements' package is instrumented, their time follows the
 * paused main looper, and the test moves it forward with idle and idleFor.
 */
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
import org.robolectric.annotation.Config
import java.time.Duration

/** The elements' package is instrumented, so their clock is the test's looper clock. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.bytedance.ies.ugc.aweme.cube.live.lynxui"])
class LiveLifeElementsTest {
    private lateinit var page: LynxView
    private lateinit var root: ViewGroup
    /**
     * The shadow is looked up again on each use, so every access reaches the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        val app = LiveTestHost.start()
        // Only the card page is needed here, because it creates the element UIs.
        page = LiveTestHost.liveService().getLynxViewDelegate(LiveTestHost.Callback(), LiveTestHost.OK_URL, app, false).getView() as LynxView
        // An activity's content view gives the elements a real window, and attaching and detaching
        // there is what starts and stops them.
        root = Robolectric.buildActivity(Activity::class.java).setup().get().findViewById(android.R.id.content)
    }

    private fun countDown(current: Long, end: Long): LiveLifeCountDownView {
        val ui = page.createUI("live-life-count-down") as LiveLifeCountDownUI
        page.updateProps(ui, mapOf("time" to mapOf("current" to current, "end" to end)))
        // Idling applies the prop update, so the returned view already shows its first text.
        looper.idle()
        return ui.view
    }

    /**
     * The text lives in the countdown's first child, a TextView.
     */
    private val LiveLifeCountDownView.text get() = (getChildAt(0) as TextView).text.toString()

    @Test
    fun countDown_showsTheTimeLeftAndTicksWhileAttached() {
        // A gap of 3723 seconds between current and end is 1 h 2 min 3 s, shown as "01:02:03".
        val view = countDown(100, 100 + 3723)
        assertEquals("01:02:03", view.text)
        root.addView(view)
        // Attaching starts the ticking, so one second of looper time lowers the text by one
        // second, or by two if the attach itself used part of a second.
        looper.idleFor(Duration.ofSeconds(1))
        // a second later, give or take the milliseconds the attach took
        assertTrue(view.text, view.text.matches(Regex("01:02:0[12]")))
        root.removeView(view)
        val shown = view.text
        // After detaching, three more seconds leave the text unchanged and nothing is scheduled,
        // which shows the tick was cancelled.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(shown, view.text)
        assertEquals(Duration.ZERO, looper.nextScheduledTaskTime)
    }

    @Test
    fun countDown_endBeforeCurrentShowsZeroAndDoesNotTick() {
        // An end that comes before current is shown as zero, and no tick is scheduled even after
        // the view is attached.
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
        // The animation repeats without limit for as long as the view is attached.
        assertEquals(android.animation.ValueAnimator.INFINITE, lottie.repeatCount)
        root.removeView(image)
        assertFalse(lottie.isAnimating)
    }
}
