package com.bytedance.ies.ugc.aweme.cube.api.debug

/**
 * The versions the debug tag shows on a POI page.
 */
data class CubeLynxTagData(var lynxVersion: String = "", var geckoVersion: String = "")
