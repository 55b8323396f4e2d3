/*
 * Holds an error code, an optional message and optional JSON detail.
 */
package com.bytedance.ies.ugc.aweme.cube.api.model

import org.json.JSONObject

/**
 * An engine error as the POI page reports it.
 */
data class CubeLynxError(val code: Int, val msg: String?, val detailObj: JSONObject?) {
    /**
     * Reads msg unchanged.
     */
    val errorMsg: String? get() = msg
}
