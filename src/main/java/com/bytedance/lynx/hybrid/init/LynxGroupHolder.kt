/*
 * Keeps one LynxGroup per name and never removes it, so views that share under a name share a
 * group.
 */
package com.bytedance.lynx.hybrid.init

import com.zenlafen.tasm.LynxGroup
import java.util.concurrent.ConcurrentHashMap

/**
 * Engine view groups shared by name. A view that does not share a group gets none (a context of
 * its own).
 */
object LynxGroupHolder {
    private val groups = ConcurrentHashMap<String, LynxGroup>()

    fun getOrCreateLynxGroup(
        shareGroup: Boolean,
        name: String,
        preloadJSPaths: Array<String>?,
        enableCanvas: Boolean,
        enableDynamicV8: Boolean,
        enableCanvasOptimization: Boolean?
    ): LynxGroup? {
        if (!shareGroup) {
            return null
        }
        // Only the first caller's preloadJSPaths reach the group, and later calls with the same
        // name get that group as is.
        return groups.getOrPut(name) { LynxGroup.Create(name, preloadJSPaths) }
    }
}
