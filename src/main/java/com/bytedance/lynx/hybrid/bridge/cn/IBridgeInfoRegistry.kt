/*
 * Both lists are nullable, so a registry may supply methods, filters, both or neither.
 */
package com.bytedance.lynx.hybrid.bridge.cn

import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder

/**
 * A view's extra bridge methods and auth filters, put into its HybridContext by the caller.
 */
interface IBridgeInfoRegistry {
    val customBridgeMethods: List<MethodFinder>?
    val authFilters: List<Any>?
}
