/*
 * Loading works through a callback: the result comes back through ILoadedHandler, with data and
 * error both nullable.
 */
package com.bytedance.lynx.service.model

/**
 * Loads a dynamic component's bytes for the engine.
 */
interface IDynamicComponentFetcher {
    fun loadDynamicComponent(url: String, handler: ILoadedHandler)

    interface ILoadedHandler {
        fun onComponentLoaded(data: ByteArray?, error: Throwable?)
    }
}
