/*
 * When run, logs Platform.DEPENDENCY_BDP and, as cost, the milliseconds spent from start until
 * that value has been read into the message.
 */
package com.bytedance.sdk.bdlynx.util

import android.os.SystemClock
import android.util.Log

import com.bytedance.sdk.bdlynx.base.util.Platform

internal object WarmClassTask : Runnable {
    override fun run() {
        val start = SystemClock.elapsedRealtime()
        Log.i(
            "BDLynx_ClassWarmer",
            "class warm has bdp = ${Platform.DEPENDENCY_BDP}cost: ${SystemClock.elapsedRealtime() - start}"
        )
    }
}
