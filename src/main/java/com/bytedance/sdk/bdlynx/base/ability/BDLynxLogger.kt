/*
 * Android logging with every tag prefixed and each level mapped one to one, so d("Foo", msg) logs
 * under BDLynx_Foo.
 */
package com.bytedance.sdk.bdlynx.base.ability

import android.util.Log

object BDLynxLogger {
    private const val PREFIX = "BDLynx_"

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
