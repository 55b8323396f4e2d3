/*
 * Maps Android log priorities onto the levels of BDLynxLogger.
 */
package com.bytedance.sdk.bdlynx.log

import android.util.Log
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.zenlafen.tasm.base.AbsLogDelegate

/**
 * Hands the engine's log on to BDLynxLogger.
 */
class BDLynxALogDelegate : AbsLogDelegate() {
    companion object {
        /**
         * The native log handle the engine writes to: the SDK brings none.
         */
        const val ALOGREF = 0L
    }

    override fun log(priority: Int, tag: String, msg: String) {
        // ERROR and above, including ASSERT, go to error; VERBOSE, DEBUG and any other value go to
        // debug. For example, priority 7 logs as error and priority 2 logs as debug.
        when {
            priority >= Log.ERROR -> BDLynxLogger.e(tag, msg)
            priority == Log.WARN -> BDLynxLogger.w(tag, msg)
            priority == Log.INFO -> BDLynxLogger.i(tag, msg)
            else -> BDLynxLogger.d(tag, msg)
        }
    }
}
