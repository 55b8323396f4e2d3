/*
 * Holds the application a caller sets and reads the engine version from LynxEnv, giving an empty
 * string when it is null.
 */
package com.bytedance.sdk.bdlynx.base

import android.app.Application
import com.zenlafen.tasm.LynxEnv

object BDLynxBase {
    var applicationContext: Application? = null

    private var debug: Boolean = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun getLynxVersion(): String = LynxEnv.inst().lynxVersion ?: ""
}
