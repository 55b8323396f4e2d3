/*
 * Each public method names a fixed event and hands the info to one shared report step. That step
 * flattens the info into a string map for MobClickHelper.onEventV3.
 */
package com.bytedance.ies.ugc.aweme.cube.mob

import com.ss.android.ugc.aweme.common.MobClickHelper

/**
 * Sends a POI page's load, render and exit figures to the host's event log, one event per step.
 */
object PoiLynxKitMonitor {
    fun reportResourceLoad(info: PoiLynxKitReportInfo) = report("poi_lynx_resource_load", info)

    fun reportFirstScreen(info: PoiLynxKitReportInfo) = report("poi_lynx_first_screen", info)

    fun reportLynxTimeline(info: PoiLynxKitReportInfo) = report("poi_lynx_timeline", info)

    fun reportLynxLoad(info: PoiLynxKitReportInfo) = report("poi_lynx_load", info)

    fun reportLynxExit(info: PoiLynxKitReportInfo) = report("poi_lynx_exit", info)

    private fun report(event: String, info: PoiLynxKitReportInfo) {
        val params = linkedMapOf(
            "url" to (info.url ?: ""),
            "channel" to PoiLynxKitUrlHandler.getUrlChannel(info.url),
            "bundle" to PoiLynxKitUrlHandler.getUrlBundle(info.url),
            "enter_from" to (info.enterFrom ?: "")
        )
        // durationInfo is merged before extrasInfo, and a later key overwrites an earlier one,
        // base keys included: an extrasInfo holding url replaces the page url.
        listOfNotNull(info.durationInfo, info.extrasInfo).forEach { json ->
            json.keys().forEach { params[it] = json.opt(it).toString() }
        }
        MobClickHelper.onEventV3(event, params)
    }
}
