/*
 * Holds one report's url, its timing and extra JSON, and its entry source; all of them default to
 * null.
 */
package com.bytedance.ies.ugc.aweme.cube.mob

import org.json.JSONObject

data class PoiLynxKitReportInfo(
    val url: String? = null,
    val durationInfo: JSONObject? = null,
    val extrasInfo: JSONObject? = null,
    val enterFrom: String? = null
)
