/*
 * Two process-wide flags, each with a getter that only reads it; @JvmStatic exposes all four
 * members to Java as statics.
 */
package com.bytedance.ies.ugc.aweme.cube.experiments

/**
 * The cube's switches, set by the host from its settings; all off until then.
 */
object CubeSettings {
    @JvmStatic
    var jsbReleaseOpt = false

    @JvmStatic
    var newBreakStrategy = false

    @JvmStatic
    fun enableJsbReleaseOpt(): Boolean = jsbReleaseOpt

    @JvmStatic
    fun useNewBreakStrategy(): Boolean = newBreakStrategy
}
