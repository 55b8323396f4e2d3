/*
 * Writes both d and e under the tag "LynxService"; e logs "unknown error" when the message is
 * null.
 */
package m.l.lynx.svs.svsimpl

import com.ss.android.agilelogger.ALog

/**
 * The plug-in's engine-start log, under one tag.
 */
object LynxServiceLogger {
    private const val TAG = "LynxService"

    @JvmStatic
    fun d(msg: String) {
        ALog.i(TAG, msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        ALog.e(TAG, msg ?: "unknown error")
    }
}
