/*
 * Sends resource-load monitor events under one event name, with one builder for successful
 * template loads and one for failures. Each puts its string dimensions in category and the load
 * duration in metrics. Nothing is reported when the service is null.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.ReportInfo
import com.bytedance.ies.bullet.service.base.utils.Identifier
import org.json.JSONObject

object LynxResourceReporter {

    fun reportTemplateInfo(
        monitorReportService: IMonitorReportService?,
        urlIdentifier: Identifier?,
        resUrl: String?,
        channel: String?,
        from: String,
        version: String? = null,
        duration: Long?
    ) {
        monitorReportService?.apply {
            report(ReportInfo(
                "bdx_monitor_lynx_resource_load").apply {
                pageIdentifier = urlIdentifier
                category = JSONObject().apply {
                    put("res_from", from)
                    put("res_url", resUrl)
                    // JSONObject.put with a null value removes the key, so a null version or
                    // channel, or a null duration below, is simply absent from the report.
                    put("res_version", version)
                    put("res_status", "success")
                    put("channel", channel)
                }
                metrics = JSONObject().apply {
                    put("duration", duration)
                }
            })
        }
    }

    fun reportTemplateFailure(
        monitorReportService: IMonitorReportService?,
        urlIdentifier: Identifier?,
        errMsg: String?,
        duration: Long?
    ) {
        monitorReportService?.apply {
            report(ReportInfo(
                "bdx_monitor_lynx_resource_load").apply {
                pageIdentifier = urlIdentifier
                category = JSONObject().apply {
                    // Failures carry fixed placeholders for URL and version and record the error
                    // message as the reason.
                    put("res_url", "Unknown")
                    put("res_version", "-1")
                    put("res_status", "failure")
                    put("fail_reason", errMsg)
                }
                metrics = JSONObject().apply {
                    put("duration", duration)
                }
            })
        }
    }

}
