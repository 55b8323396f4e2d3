/*
 * Passes each LynxViewClient callback on to a list of IPoiLynxViewClient listeners. Every override
 * calls the base class first, then each listener in list order. Each listener call is wrapped in
 * runCatching, so a listener that throws neither stops the rest nor reaches Lynx. Most callbacks
 * pass their arguments through unchanged; the LynxError and perf metric callbacks convert them
 * first.
 */
package com.bytedance.ies.ugc.aweme.cube.delegate

import android.util.Log
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxViewClient
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxError
import com.zenlafen.tasm.LynxError
import com.zenlafen.tasm.LynxPerfMetric
import com.zenlafen.tasm.LynxViewClient

class PoiLynxViewClientDelegate : LynxViewClient() {

    /**
     * Callers add listeners here directly; a listener added twice is called twice.
     */
    val delegates = mutableListOf<IPoiLynxViewClient>()

    override fun onPageStart(url: String?) {
        super.onPageStart(url)
        delegates.forEach { runCatching { it.onPageStart(url) } }
    }

    override fun onPageUpdate() {
        super.onPageUpdate()
        delegates.forEach { runCatching { it.onPageUpdate() } }
    }

    override fun onDataUpdated() {
        super.onDataUpdated()
        delegates.forEach { runCatching { it.onDataUpdated() } }
    }

    override fun onLoadSuccess() {
        super.onLoadSuccess()
        delegates.forEach { runCatching { it.onLoadSuccess() } }
    }

    override fun onLoadFailed(message: String?) {
        super.onLoadFailed(message)
        delegates.forEach { runCatching { it.onLoadFailed(message) } }
    }

    override fun onFirstScreen() {
        super.onFirstScreen()
        delegates.forEach { runCatching { it.onFirstScreen() } }
    }

    override fun onReceivedError(error: LynxError?) {
        super.onReceivedError(error)
        Log.e("Cube", "LynxViewClientDelegate onReceivedError: $error")
        // A null error still notifies listeners, with code 0 and a null message and detail.
        delegates.forEach { runCatching { it.onReceivedError(
            CubeLynxError(code = error?.errorCode ?: 0, msg = error?.msg, detailObj = error?.errorObj)
        ) } }
    }

    override fun onFirstLoadPerfReady(metric: LynxPerfMetric?) {
        super.onFirstLoadPerfReady(metric)
        // Converted once, and the same object goes to every listener; a null metric yields null.
        val jso = metric?.toJSONObject()
        delegates.forEach { runCatching { it.onFirstLoadPerfReady(jso) } }
    }

    override fun onRuntimeReady() {
        super.onRuntimeReady()
        delegates.forEach { runCatching { it.onRuntimeReady() } }
    }

    override fun onDestroy() {
        super.onDestroy()
        delegates.forEach { runCatching { it.onDestroy() } }
    }

    /**
     * The string overload forwards the raw text without logging or wrapping, unlike the LynxError
     * overload.
     */
    override fun onReceivedError(info: String?) {
        super.onReceivedError(info)
        delegates.forEach { runCatching { it.onReceivedError(info) } }
    }

    override fun onLynxViewAndJSRuntimeDestroy() {
        super.onLynxViewAndJSRuntimeDestroy()
        delegates.forEach { runCatching { it.onLynxViewAndJSRuntimeDestroy() } }
    }

    /**
     * The same mutable map instance goes to every listener, so changes one listener makes are seen
     * by the listeners after it.
     */
    override fun onTimingSetup(timingInfo: MutableMap<String, Any>?) {
        super.onTimingSetup(timingInfo)
        delegates.forEach { runCatching { it.onTimingSetup(timingInfo) } }
    }

    override fun onTimingUpdate(
        timingInfo: MutableMap<String, Any>?,
        updateTiming: MutableMap<String, Long>?,
        flag: String?
    ) {
        super.onTimingUpdate(timingInfo, updateTiming, flag)
        delegates.forEach { runCatching { it.onTimingUpdate(timingInfo, updateTiming, flag) } }
    }
}
