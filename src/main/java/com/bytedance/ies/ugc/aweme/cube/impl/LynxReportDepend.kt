/*
 * Passes reports to MobClickHelper.onEventV3 under the same event name.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import com.bytedance.sdk.xbridge.cn.auth.depend.IReportDepend
import com.ss.android.ugc.aweme.common.MobClickHelper
import org.json.JSONObject

/**
 * Hands the template verifier's reports on to the host's event log.
 */
class LynxReportDepend : IReportDepend {
    override fun report(eventName: String, params: JSONObject) {
        val map = linkedMapOf<String, String>()
        // Every value becomes its toString text, so nested JSON arrives as JSON text and a JSON
        // null arrives as the word null.
        params.keys().forEach { map[it] = params.opt(it).toString() }
        MobClickHelper.onEventV3(eventName, map)
    }
}
