/*
 * Returns the bridge service for each new kit view, which may be null.
 */
package com.bytedance.lynx.hybrid.base

import com.bytedance.lynx.hybrid.service.IKitBridgeService

/**
 * Makes the JS bridge of each new kit view.
 */
interface IBridgeConfig {
    fun createBridgeService(): IKitBridgeService?
}
