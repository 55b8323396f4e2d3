/*
 * Declares the callbacks a POI page sends its host, from page start through first screen, timing
 * and errors to destroy.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxError
import org.json.JSONObject

/**
 * What a POI page tells its host while it loads, renders and ends. Base leaves every hook empty.
 */
interface IPoiLynxViewClient {
    fun onPageStart(url: String?)
    fun onPageUpdate()
    fun onDataUpdated()
    fun onLoadSuccess()
    fun onLoadFailed(message: String?)
    fun onFirstScreen()
    /**
     * There are two onReceivedError overloads, one taking a structured CubeLynxError and one
     * taking plain text, and a direct implementer must provide both.
     */
    fun onReceivedError(error: CubeLynxError)
    fun onReceivedError(info: String?)
    fun onFirstLoadPerfReady(metric: JSONObject?)
    fun onRuntimeReady()
    fun onDestroy()
    fun onLynxViewAndJSRuntimeDestroy()
    fun onTimingSetup(timingInfo: MutableMap<String, Any>?)
    /**
     * Both timing maps and the flag may be null, so implementers must check them.
     */
    fun onTimingUpdate(timingInfo: MutableMap<String, Any>?, updateTiming: MutableMap<String, Long>?, flag: String?)

    /**
     * Because Base is open and its bodies are empty, a host can subclass it and override only the
     * hooks it needs, instead of all fourteen.
     */
    open class Base : IPoiLynxViewClient {
        override fun onPageStart(url: String?) {}
        override fun onPageUpdate() {}
        override fun onDataUpdated() {}
        override fun onLoadSuccess() {}
        override fun onLoadFailed(message: String?) {}
        override fun onFirstScreen() {}
        override fun onReceivedError(error: CubeLynxError) {}
        override fun onReceivedError(info: String?) {}
        override fun onFirstLoadPerfReady(metric: JSONObject?) {}
        override fun onRuntimeReady() {}
        override fun onDestroy() {}
        override fun onLynxViewAndJSRuntimeDestroy() {}
        override fun onTimingSetup(timingInfo: MutableMap<String, Any>?) {}
        override fun onTimingUpdate(timingInfo: MutableMap<String, Any>?, updateTiming: MutableMap<String, Long>?, flag: String?) {}
    }
}
