/*
 * Debug text view that paints coloured rectangles beneath its text. Callers collect rectangles
 * with storePaintRect. paintRectNow then either takes a snapshot of the collected set for drawing
 * and remembers it, or redraws the remembered snapshot. onDraw fills each snapshot rectangle
 * before the text is drawn. reset empties the collected set and the current drawing but keeps the
 * remembered snapshot.
 */
package com.bytedance.ies.ugc.aweme.fmp.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import androidx.appcompat.widget.AppCompatTextView

class FmpDebugInfoTextView(context: Context) : AppCompatTextView(context) {

    private var mIsFullScreen = false

    private lateinit var mRectPaint: Paint

    /**
     * Deduplicated by rect only, so storing the same bounds twice keeps the first colour.
     */
    private val mRect = mutableSetOf<PaintInfo>()

    private var mLastPaintRect = mutableListOf<PaintInfo>()

    private var mPaintRect = mutableListOf<PaintInfo>()

    private val mLastRect = mutableListOf<PaintInfo>()

    init {
        init()
    }

    private fun init() {
        mRectPaint = Paint()
        mRectPaint.color = Color.CYAN
        mRectPaint.style = Paint.Style.FILL
    }

    fun storePaintRect(color: Int, left: Int, top: Int, right: Int, bottom: Int) {
        mRect.add(PaintInfo(color, Rect(left, top, right, bottom)))
    }

    fun paintRectNow(newPaint: Boolean) {
        if (newPaint) {
            // toMutableList copies, so later storePaintRect calls do not change what is drawn
            // until the next paintRectNow(true).
            mPaintRect = mRect.toMutableList()
            mLastPaintRect.clear()
            mPaintRect.forEach { mLastPaintRect.add(it) }
        } else {
            // Copying the remembered list means reset clearing mPaintRect leaves the snapshot
            // intact.
            mPaintRect = mLastPaintRect.toMutableList()
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        mPaintRect.forEach {
            mRectPaint.color = it.color
            canvas.drawRect(it.rect, mRectPaint)
        }
        // The fills come before super.onDraw, so the text appears on top of the rectangles.
        super.onDraw(canvas)
    }

    fun reset() {
        mRect.clear()
        mPaintRect.clear()
        invalidate()
    }

    data class PaintInfo(
        val color: Int,
        val rect: Rect
    ) {
        /**
         * Equality and hashCode use only rect and override the data-class defaults; this is what
         * lets mRect deduplicate by bounds.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is PaintInfo) {
                other.rect == rect
            } else {
                false
            }
        }

        override fun hashCode(): Int {
            return rect.hashCode()
        }
    }
}
