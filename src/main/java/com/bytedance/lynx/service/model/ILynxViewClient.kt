/*
 * Listener for one view's load, timing and lifetime events. Every hook has an empty default, so an
 * implementation overrides only the events it needs.
 */
package com.bytedance.lynx.service.model

/**
 * What a kit view tells its caller about loading and its life; every hook is empty by default.
 */
interface ILynxViewClient {
    fun onPageStart(url: String?) {}

    fun onPageUpdate() {}

    fun onLoadSuccess() {}

    fun onLoadFailed(msg: String?) {}

    fun onFirstScreen() {}

    /**
     * The two onReceivedError overloads, one structured and one plain text, are separate hooks
     * with separate defaults.
     */
    fun onReceivedError(error: LynxServiceError?) {}

    fun onReceivedError(info: String?) {}

    fun onFirstLoadPerfReady() {}

    fun onRuntimeReady() {}

    fun onDestroy() {}

    fun onTimingSetup(timingInfo: MutableMap<String, Any>?) {}

    fun onTimingUpdate(attrs: MutableMap<String, Any>?, timingInfo: MutableMap<String, Long>?, updateFlag: String?) {}
}
