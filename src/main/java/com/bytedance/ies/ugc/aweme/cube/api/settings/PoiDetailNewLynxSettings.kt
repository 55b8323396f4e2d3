/*
 * A process-wide flag; @JvmStatic lets Java read and set it as a static member.
 */
package com.bytedance.ies.ugc.aweme.cube.api.settings

/**
 * The host's setting for the POI detail page: whether its pages share one Lynx group. Off until the host sets it.
 */
object PoiDetailNewLynxSettings {
    @JvmStatic
    var shareGroup = false

    @JvmStatic
    fun enableShareGroup(): Boolean = shareGroup
}
