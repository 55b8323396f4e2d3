/*
 * Handles a failed image load as a one-argument callback. It first completes the interceptor's
 * handler with no image and the error. It then records the failure in the shared diagnose map,
 * logs a failed span timed from startTime, and sends a monitor event.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.os.SystemClock

import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.ReportInfo
import com.zenlafen.tasm.behavior.ImageInterceptor

import org.json.JSONObject

internal class LoadImageFailure(
        private val client: LynxViewClient,
        private val handler: ImageInterceptor.CompletionHandler,
        private val diagnoseExtra: MutableMap<String, Any?>,
        private val startTime: Long,
        private val src: String
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        handler.imageLoadCompletion(null, error)
        // A null message is stored as the text "null", because toString is called on the nullable
        // value.
        diagnoseExtra["error_message"] = error.message.toString()
        //code -2 is image loadFail
        diagnoseExtra["error_code"] = "-2"
        client.container.printDiagnoseSpanLog("loadImage", diagnoseExtra, startTime, SystemClock.elapsedRealtime(), isSuccess = false)
        val monitorService: IMonitorReportService? = client.container.getService()
        // The report is skipped when no monitor service is registered. The schema falls back to
        // "unknown" when the context or its URI identifier is missing.
        monitorService?.let { service ->
            val reportInfo = ReportInfo("bdx_monitor_preload_image_cache_miss")
            reportInfo.url = src
            val category = JSONObject()
            category.put("schema", client.container.bulletContext?.uriIdentifier?.fullUrl
                    ?: "unknown")
            reportInfo.category = category
            service.report(reportInfo)
        }
    }
}
