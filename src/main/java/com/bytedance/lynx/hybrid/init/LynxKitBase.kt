/*
 * Process-wide engine settings. The flags change only through their setters, and reading the
 * lateinit context before a caller assigns it throws UninitializedPropertyAccessException.
 */
package com.bytedance.lynx.hybrid.init

import android.content.Context

/**
 * The engine side of the kit: its context and debug switches, set before the first view.
 */
object LynxKitBase {
    lateinit var context: Context

    var isDebug = false
        private set

    var devtoolOuterControl = false
        private set

    fun setDebug(debug: Boolean) {
        isDebug = debug
    }

    fun setDevtoolOuterControl(outerControl: Boolean) {
        devtoolOuterControl = outerControl
    }
}
