/*
 * Wraps an optional bridge config as a hybrid service and hands bridge-service creation to it, so
 * a null config makes createBridgeService return null.
 */
package com.bytedance.lynx.hybrid.bridge

import com.bytedance.lynx.hybrid.base.IBridgeConfig
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.service.IKitBridgeService
import com.bytedance.lynx.hybrid.service.impl.InnerHybridService

class HybridBridgeService(config: IBridgeConfig?) : InnerHybridService(), IBridgeService {

    val config: IBridgeConfig? = config

    override fun createBridgeService(): IKitBridgeService? {
        return config?.createBridgeService()
    }
}
