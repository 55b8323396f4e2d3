/*
 * Collects the rectangles marked by checkers and turns them into a coverage count. fill stores
 * each rectangle with its mark. report rasterises the stored rectangles onto a grid of cells
 * unitSize pixels wide, counts the cells marked MARK_VALIDATE and passes the totals to the
 * listener. show adds a FlagView overlay on the main thread that draws the same rectangles.
 */
package com.bytedance.ugc.blankcheck

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.bytedance.ugc.glue.UGCTools
import org.json.JSONObject
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class MapInfo(
        private val width: Int,
        private val height: Int
) {

    private val unitSize = UGCTools.getPxByDp(5f)
    /**
     * Each entry is [left, top, right, bottom, mark], in insertion order.
     */
    private val list = ArrayList<Array<Int>>()

    fun fill(left: Int, top: Int, right: Int, bottom: Int, mark: Int) {
        if (mark != UGCBlankViewCheck.MARK_DEFAULT) {
            list.add(arrayOf(left, top, right, bottom, mark))
        }
    }

    fun report(
            view: View,
            type: String,
            extras: JSONObject?,
            onCheckListener: UGCBlankViewCheck.OnCheckListener
    ) {
        // Project the filled rectangles onto a grid of unitSize cells and count the validated cells
        val rows = (height - 1) / unitSize + 1
        // Rounds up: with unitSize 15, width 30 gives 29/15+1 = 2 columns and width 31 gives 3;
        // width 0 gives (-1)/15+1 = 1, so total is never zero.
        val columns = (width - 1) / unitSize + 1
        val total = rows * columns
        // Every cell starts at MARK_DEFAULT, and rectangles are written in list order, so a later
        // rectangle overwrites an earlier one in cells they share.
        val markArray = IntArray(total)
        list.forEach {
            // Right and bottom are exclusive, as in the grid size above: right = 30 with unitSize
            // 15 gives endX = 1. Results are clamped to the grid.
            val startX = max(0, it[0] / unitSize)
            val startY = max(0, it[1] / unitSize)
            val endX = min(columns - 1, (it[2] - 1) / unitSize)
            val endY = min(rows - 1, (it[3] - 1) / unitSize)
            // A zero-height rectangle is skipped: top = bottom = 30 with unitSize 15 gives startY
            // 2 and endY 1.
            if (startY > endY) {
                return@forEach
            }
            for (y in startY..endY) {
                // Also skips zero-width rectangles and those lying wholly right of the grid, where
                // startX exceeds the clamped endX.
                if (startX <= endX) {
                    for (x in startX..endX) {
                        markArray[y * columns + x] = it[4]
                    }
                }
            }
        }
        var count = 0
        markArray.forEach {
            if (it == UGCBlankViewCheck.MARK_VALIDATE) {
                count++
            }
        }
        // invalidate is every cell not marked MARK_VALIDATE, so it includes cells no rectangle
        // touched, not only MARK_INVALIDATE ones.
        onCheckListener.onResult(view, type, total, count, total - count, extras)
    }

    fun show(view: View) {
        if (view !is ViewGroup) {
            return
        }
        // The overlay is added on the main thread, as Android requires for changes to the view
        // hierarchy.
        UGCTools.mainHandler.post(SyncRunnable(this, view))
    }

    private class SyncRunnable(
            private val mapInfo: MapInfo,
            private val viewGroup: ViewGroup
    ) : Runnable {

        override fun run() {
            // Removes the first FlagView found so repeated reports replace the overlay; only one
            // is removed per run.
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                if (child is FlagView) {
                    viewGroup.removeView(child)
                    break
                }
            }
            val flagView = FlagView(mapInfo, viewGroup.context)
            viewGroup.addView(flagView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ))
            // Low alpha keeps the content beneath visible through the overlay.
            flagView.alpha = 0.1f
        }

    }

    /**
     * Full-size overlay that reads the list of the MapInfo it was given each time it draws.
     */
    class FlagView(
            private val mapInfo: MapInfo,
            context: Context?
    ) : View(context) {

        private val paint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
        }

        /**
         * Draws the raw rectangles, not the grid: green for MARK_VALIDATE, red for any
         * other mark.
         */
        override fun draw(canvas: Canvas?) {
            super.draw(canvas)
            if (!UGCBlankViewCheck.showFlagView) {
                return
            }
            canvas?.run {
                mapInfo.list.forEach {
                    paint.color = if (it[4] == UGCBlankViewCheck.MARK_VALIDATE) Color.GREEN else Color.RED
                    drawRect(
                        it[0].toFloat(),
                        it[1].toFloat(),
                        it[2].toFloat(),
                        it[3].toFloat(),
                        paint
                    )
                }
            }
        }

    }
}
