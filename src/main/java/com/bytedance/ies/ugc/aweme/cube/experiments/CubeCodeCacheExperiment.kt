/*
 * A process-wide flag whose getter, isHit, only reads hit; @JvmStatic exposes both to Java.
 */
package com.bytedance.ies.ugc.aweme.cube.experiments

/**
 * Whether a page with a source url turns on the engine's user code cache. Not hit until the host sets it.
 */
object CubeCodeCacheExperiment {
    @JvmStatic
    var hit = false

    @JvmStatic
    fun isHit(): Boolean = hit
}
