/*
 * Runs the blank-view check over small view trees laid out by hand and reads the three numbers its
 * listener reports: total grid cells, cells covered by content, and blank cells. The tests cover
 * the delayed and the immediate entry point, an extra checker that can claim views first, and
 * views that mark their own rectangle. They also cover scroll and translation offsets and the
 * debug overlay.
 */
package com.bytedance.ugc.blankcheck

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

// Density 1, so a grid cell is 5 px and a 100 x 100 root has 20 x 20 = 400 cells.
@RunWith(RobolectricTestRunner::class)
class UGCBlankViewCheckTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Keeps the total, valid and blank counts of the last result; null means the listener has not
     * fired yet.
     */
    private class Result : UGCBlankViewCheck.OnCheckListener() {
        var counts: List<Int>? = null
        override fun onResult(view: View, type: String, total: Int, validate: Int, invalidate: Int, extras: JSONObject?) {
            counts = listOf(total, validate, invalidate)
        }
    }

    private fun root() = FrameLayout(context).apply { layout(0, 0, 100, 100) }

    /**
     * Adds the view and then sets its frame directly, so the checker sees its bounds without a
     * measure pass.
     */
    private fun <V : View> V.at(parent: ViewGroup, l: Int, t: Int, r: Int, b: Int): V {
        parent.addView(this)
        layout(l, t, r, b)
        return this
    }

    private fun text(s: String) = TextView(context).apply { text = s }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun asyncCheckCountsTheTreeAfterItsDelay() {
        val root = root().apply { background = ColorDrawable(Color.WHITE) } // flat colour: blank
        text("hi").at(root, 0, 0, 50, 100)                                  // columns 0..9, rows 0..19: 200
        ImageView(context).apply {
            setImageDrawable(BitmapDrawable(context.resources, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        }.at(root, 60, 0, 100, 20)                                          // columns 12..19, rows 0..3: 32
        View(context).at(root, 60, 50, 100, 100)                            // plain view, no background: nothing
        text("x").apply { visibility = View.GONE }.at(root, 0, 0, 100, 100) // not shown: nothing
        val result = Result()
        // asyncCheck waits 3000 ms: there is nothing at 2999 ms, and the result comes exactly 1 ms
        // later.
        UGCBlankViewCheck.asyncCheck(root, "page", listener = result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999))
        assertNull(result.counts)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        // 200 text cells plus 32 image cells give 232 valid cells, and the remaining 400 - 232 =
        // 168 are blank.
        assertEquals(listOf(400, 232, 168), result.counts)
    }

    @Test
    fun syncCheckCountsAnEmptyTextViewAsBlankAndReportsLater() {
        val root = root()
        text("").at(root, 0, 0, 100, 100)
        val result = Result()
        // syncCheck walks the tree right away but posts the result, so the listener fires only
        // after the looper idles.
        UGCBlankViewCheck.syncCheck(root, "page", listener = result)
        assertNull(result.counts)
        idle()
        // An empty TextView counts as blank, so all 400 cells are blank.
        assertEquals(listOf(400, 0, 400), result.counts)
    }

    @Test
    fun advancedCheckerClaimsViewsBeforeTheDefaultCheckers() {
        // Returning true claims the view, and this checker marks its cells itself. Returning false
        // leaves the view to the default checkers.
        UGCBlankViewCheck.addAdvancedChecker(object : UGCBlankViewCheck.BaseViewChecker() {
            override fun onCheck(mapInfo: MapInfo, view: View, startX: Int, startY: Int, left: Int, top: Int,
                                 right: Int, bottom: Int, extraHandler: UGCBlankViewCheck.BaseViewChecker?): Boolean {
                if (view.tag != "cover") return false
                mapInfo.fill(left, top, right, bottom, UGCBlankViewCheck.MARK_INVALIDATE)
                return true
            }
        })
        val root = root()
        text("hi").apply { tag = "cover" }.at(root, 0, 0, 100, 100) // claimed: blank despite its text
        text("hi").at(root, 0, 0, 50, 50)                            // declined: default checker, 10 x 10
        val result = Result()
        UGCBlankViewCheck.syncCheck(root, "page", listener = result)
        idle()
        // The claimed cover marks all 400 cells blank. The second text's 10 x 10 = 100 cells then
        // end up valid, which leaves 300 blank.
        assertEquals(listOf(400, 100, 300), result.counts)
    }

    /**
     * The checker takes the mark returned by onCheck and applies it to the view's whole rectangle.
     */
    private class Marked(context: android.content.Context, val mark: Int) : FrameLayout(context), UGCBlankViewCheck.Checkable {
        override fun onCheck() = mark
    }

    @Test
    fun checkableViewMarksItsWholeRectangleAndHidesItsChildren() {
        val root = root()
        val marked = Marked(context, UGCBlankViewCheck.MARK_VALIDATE).at(root, 0, 0, 20, 20) // 4 x 4
        Marked(context, UGCBlankViewCheck.MARK_INVALIDATE).at(marked, 0, 0, 20, 20)            // never visited
        val result = Result()
        UGCBlankViewCheck.syncCheck(root, "page", listener = result)
        idle()
        // The 20 x 20 px view covers 4 x 4 = 16 valid cells. Its child's blank mark never applies,
        // so 400 - 16 = 384 cells are blank.
        assertEquals(listOf(400, 16, 384), result.counts)
    }

    @Test
    fun childRectanglesFollowScrollAndTranslationAndAreClippedToTheParent() {
        val root = root()
        // Scrolling the group by 50 moves its child up 50, and the translation moves it right 50.
        // Clipped to the 100 x 100 root, this leaves (50, 0, 100, 50).
        val group = FrameLayout(context).at(root, 0, 0, 100, 100).apply { scrollTo(0, 50) }
        text("hi").apply { translationX = 50f }.at(group, 0, 0, 100, 100) // seen at (50, -50, 150, 50)
        val result = Result()
        UGCBlankViewCheck.syncCheck(root, "page", listener = result)
        idle()
        assertEquals(listOf(400, 100, 300), result.counts) // columns 10..19, rows 0..9
    }

    @Test
    fun flagViewOverlayIsAddedOnceAndLeftOutOfTheCount() {
        val root = root()
        text("hi").at(root, 0, 0, 100, 100)
        val result = Result()
        // showFlagView is shared static state, so the finally block switches it back off even if
        // an assertion fails.
        UGCBlankViewCheck.showFlagView = true
        try {
            repeat(2) {
                UGCBlankViewCheck.syncCheck(root, "page", listener = result)
                idle()
                // The overlay is laid out over the whole root, so the second check runs with it
                // covering every cell.
                root.getChildAt(1).layout(0, 0, 100, 100)
            }
        } finally {
            UGCBlankViewCheck.showFlagView = false
        }
        assertEquals(2, root.childCount)
        val flag = root.getChildAt(1)
        assertTrue(flag is MapInfo.FlagView)
        assertEquals(0.1f, flag.alpha, 0f)
        // After two checks there is still one overlay, drawn at 0.1 alpha, and the second pass
        // counts all 400 cells valid despite it.
        assertEquals(listOf(400, 400, 0), result.counts)
    }
}
