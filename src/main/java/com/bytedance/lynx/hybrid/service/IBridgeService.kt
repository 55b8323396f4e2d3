/*
 * Returns the bridge service for each new view, which may be null.
 */
package com.bytedance.lynx.hybrid.service

/**
 * The kit's service that makes a bridge for each new view.
 */
interface IBridgeService {
    fun createBridgeService(): IKitBridgeService?
}
