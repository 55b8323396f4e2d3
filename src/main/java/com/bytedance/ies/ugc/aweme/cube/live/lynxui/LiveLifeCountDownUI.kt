/*
 * Bridges a framework element to a LiveLifeCountDownView: createView supplies the native view, and
 * the "time" prop passes its current and end values to startCountDown after scaling seconds to
 * milliseconds.
 */
package com.bytedance.ies.ugc.aweme.cube.live.lynxui

import android.content.Context
import android.util.Log
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.LynxProp
import com.zenlafen.tasm.behavior.ui.view.UISimpleView

class LiveLifeCountDownUI(context: LynxContext) : UISimpleView<LiveLifeCountDownView>(context) {

    override fun createView(context: Context): LiveLifeCountDownView {
        return LiveLifeCountDownView(context)
    }


    @LynxProp(name = "time")
    fun time(params: ReadableMap?) {
        Log.d("LiveLifeCountDownUI", "time: $params")
        // A null map gives 0 for both fields; the view then shows 00:00:00 and schedules no ticks.
        val current = params?.getLong("current") ?: 0L
        val end = params?.getLong("end") ?: 0L
        // values arrive in seconds, the view counts in milliseconds
        mView.startCountDown(current * 1000, end * 1000)
    }
}
