/*
 * Shows a countdown text, aligned end and centred vertically, that refreshes once per second.
 * startCountDown stores the given current and end times plus the local clock time of the call.
 * setTv works out the remaining time from these three values, then posts the text update and the
 * next tick through ThreadUtils. Attaching to a window restarts ticking and detaching cancels the
 * pending tick, so one shared runnable carries all recurring work.
 */
package com.bytedance.ies.ugc.aweme.cube.live.lynxui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ugc.aweme.base.utils.ThreadUtils

class LiveLifeCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnAttachStateChangeListener {
    private val tv = TextView(
        context
    )

    private var current = 0L
    private var end = 0L
    private var onDetachTime = 0L
    /**
     * Local clock time of the last startCountDown call; the time elapsed since then advances
     * current while the countdown ticks.
     */
    private var callTime = 0L

    init {
        tv.setTextColor(Color.parseColor("#57161823"))
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        tv.gravity = Gravity.CENTER
        addView(tv, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
        (tv.layoutParams as? LayoutParams)?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        // Reassigning the same params makes the view request a layout, so the gravity change above
        // takes effect.
        tv.layoutParams = tv.layoutParams
        addOnAttachStateChangeListener(this)
    }


    fun startCountDown(current: Long, end: Long) {
        this.current = current
        this.end = end
        callTime = System.currentTimeMillis()
        setTv()
    }

    private val runnable = object : Runnable {
        override fun run() {
            this@LiveLifeCountDownView.setTv()
        }
    }

    // Shows the remaining time and reschedules itself every second until it reaches zero
    private fun setTv() {
        // Remaining = end − (current + elapsed). Example: current 1,000,000, end 1,090,000 and
        // 5,000 ms after the call gives 85,000 ms, shown as 00:01:25.
        var milliSeconds = this.end - (System.currentTimeMillis() - callTime + current)
        if (milliSeconds < 0) {
            milliSeconds = 0
        }
        ThreadUtils.post {
            tv.text = milliSecondsToForceShowHourTime(milliSeconds)
        }
        if (milliSeconds > 0) {
            // Cancelling first keeps a single pending tick even when startCountDown or attach
            // calls setTv while one is already queued.
            ThreadUtils.cancelOnUiThread(runnable)
            ThreadUtils.postDelayed(runnable, 1000L)
        }
    }

    /**
     * Recomputes from the stored times, so the text catches up on time that passed while the view
     * was detached.
     */
    override fun onViewAttachedToWindow(v: View?) {
        setTv()
    }

    override fun onViewDetachedFromWindow(v: View?) {
        ThreadUtils.cancelOnUiThread(runnable)
    }

    private fun milliSecondsToForceShowHourTime(milliseconds: Long): String {
        return milliSecondsToTime(milliseconds, true)
    }

    private fun milliSecondsToTime(milliseconds: Long, isFillHour: Boolean): String {
        val builder = StringBuilder()

        val hours = milliseconds / (1000 * 60 * 60)
        val minutes = milliseconds / (1000 * 60) % 60
        // Example: 3,725,000 ms gives hours 1, minutes 2, seconds 5, formatted 01:02:05.
        val seconds = (milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000
        if (hours > 0) {
            // Hours get two digits; 100 or more hours print in full, so the string gets longer.
            if (hours >= 10) {
                builder.append(hours)
            } else {
                builder.append(0)
                builder.append(hours)
            }
            builder.append(":")
        } else if (isFillHour) {
            builder.append("00:")
        }
        // Minutes and seconds are always 0 to 59 here, so each branch yields exactly two digits.
        if (minutes >= 10) {
            builder.append(minutes)
        } else if (minutes > 0) {
            builder.append(0)
            builder.append(minutes)
        } else {
            builder.append(0)
            builder.append(0)
        }
        builder.append(":")
        if (seconds >= 10) {
            builder.append(seconds)
        } else if (seconds > 0) {
            builder.append(0)
            builder.append(seconds)
        } else {
            builder.append(0)
            builder.append(0)
        }
        return builder.toString()
    }
}
