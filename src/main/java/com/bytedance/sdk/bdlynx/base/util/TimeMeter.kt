/*
 * Measures elapsed milliseconds on the monotonic elapsedRealtime clock, so wall-clock changes do
 * not skew it. stop does not end the meter and can be called repeatedly.
 */
package com.bytedance.sdk.bdlynx.base.util

import android.os.SystemClock

class TimeMeter private constructor(private val start: Long) {
    companion object {
        fun newAndStart(): TimeMeter = TimeMeter(SystemClock.elapsedRealtime())

        /**
         * Milliseconds since the meter started.
         */
        fun stop(meter: TimeMeter): Long = SystemClock.elapsedRealtime() - meter.start
    }
}
