/*
 * Load-failure hooks for a view's creator. The three onLoadFailed overloads are separate defaults,
 * so overriding one leaves the others empty.
 */
package com.bytedance.lynx.hybrid.base

/**
 * What a kit view tells its creator about loading; every hook is empty by default.
 */
interface IHybridKitLifeCycle {
    fun onLoadFailed(view: IKitView, url: String) {}

    fun onLoadFailed(view: IKitView, url: String, reason: String?) {}

    fun onLoadFailed(view: IKitView, url: String, hybridKitError: HybridKitError) {}
}
