/*
 * Forwards a hybrid monitor event with the given service name, category and metric. The other
 * argument slots get an empty string, empty JSON objects and PLATFORM_LYNX.
 */
package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxMonitor
import org.json.JSONObject

object BDLynxMonitor {
    private const val PLATFORM_LYNX = 1

    /**
     * The monitor ability is optional: without one the report is dropped.
     */
    fun report(serviceName: String, category: JSONObject, metric: JSONObject) {
        AbilityManager.getService(IBDLynxMonitor::class.java)?.hybridMonitorEvent(
            "", serviceName, JSONObject(), category, metric, JSONObject(), PLATFORM_LYNX
        )
    }
}
