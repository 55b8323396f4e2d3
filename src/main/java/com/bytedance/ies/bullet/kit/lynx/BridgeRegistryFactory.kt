/*
 * Supplies a container's bridge registry from its Bullet context, or null when that context is
 * absent.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.kit.bridge.IBridgeRegistry

internal object BridgeRegistryFactory : Function1<LynxKitContainer, IBridgeRegistry?> {
    override fun invoke(container: LynxKitContainer): IBridgeRegistry? {
        return container.bulletContext?.bridgeRegistry
    }
}
