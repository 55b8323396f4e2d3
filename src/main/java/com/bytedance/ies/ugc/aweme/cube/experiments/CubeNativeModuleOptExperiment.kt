/*
 * A process-wide flag: the host writes hit, and readers call isHit.
 */
package com.bytedance.ies.ugc.aweme.cube.experiments

/**
 * Whether POINativeModule is registered once only. Not hit until the host sets it.
 */
object CubeNativeModuleOptExperiment {
    @JvmStatic
    var hit = false

    @JvmStatic
    fun isHit(): Boolean = hit
}
