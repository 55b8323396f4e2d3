/*
 * Ability that reports a hybrid monitor event for a URL, with common, category, metric and extra
 * JSON groups.
 */
package com.bytedance.sdk.bdlynx.base.depend

import org.json.JSONObject

interface IBDLynxMonitor : IAbility {
    fun hybridMonitorEvent(
        url: String,
        eventName: String,
        commonJsonOb: JSONObject,
        categoryJsonOb: JSONObject,
        metricJsonOb: JSONObject,
        extraJsonOb: JSONObject,
        platform: Int
    )
}
