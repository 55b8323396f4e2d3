/*
 * Builds and sends a monitor report when Lynx reports an error, and runs as a Callable. It
 * fingerprints the container's current resource with the MD5 and size of its input stream after a
 * reset, and of the file at its path, plus origin fields. After reporting, it may delete the local
 * resource when the shared flag is set. Finally it stores the report category in the diagnose map
 * and logs an instant diagnose entry.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.kit.resourceloader.DigestUtils
import com.bytedance.ies.bullet.kit.resourceloader.RLResourceInfo
import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.IResourceLoaderService
import com.bytedance.ies.bullet.service.base.ReportInfo

import java.io.File
import java.util.concurrent.Callable

import kotlin.jvm.internal.Ref

import org.json.JSONObject

internal class OnReceivedErrorTask(
        private val deleteWhen100Error: Ref.BooleanRef,
        private val diagnoseExtra: MutableMap<String, Any?>,
        private val client: LynxViewClient
) : Callable<Unit> {
    override fun call() {
        val statusReport = ReportInfo("bdx_lynx_100_error")
        statusReport.category = JSONObject()
        statusReport.highFrequency = false
        statusReport.pageIdentifier = client.container.bulletContext?.uriIdentifier
        client.container.resourceInfo?.provideInputStream()?.let { stream ->
            try {
                // Rewinds the stream so the digest covers all of its bytes. Any failure in the
                // reset or the read is recorded under reset_failed_message instead of stopping the
                // report.
                stream.reset()
                val bytes = stream.readBytes()
                statusReport.category?.put("input_class", stream.javaClass.simpleName)
                statusReport.category?.put("input_md5", DigestUtils.md5Hex(bytes))
                statusReport.category?.put("input_size", bytes.size)
            } catch (error: Throwable) {
                statusReport.category?.put("reset_failed_message", error.message)
            }
        }
        statusReport.category?.put("file_path", client.container.resourceInfo?.filePath ?: "")
        if (client.container.resourceInfo is RLResourceInfo) {
            statusReport.category?.put("is_memory", (client.container.resourceInfo as RLResourceInfo).isFromMemory)
        }
        client.container.resourceInfo?.filePath?.let { path ->
            try {
                // File read errors are only logged, so the report still goes out without the file
                // fields.
                val bytes = File(path).inputStream().use { it.readBytes() }
                statusReport.category?.put("file_md5", DigestUtils.md5Hex(bytes))
                statusReport.category?.put("file_size", bytes.size)
            } catch (error: Throwable) {
                client.container.printLog("lynx error, read file failed ${error.message}")
            }
        }
        statusReport.category?.put("from", client.container.resourceInfo?.statisticFrom
                ?: "custom")
        client.container.getService<IMonitorReportService>()?.report(statusReport)
        // The flag is read through a Ref at call time, so a value set after this task was built
        // takes effect. Deletion also needs a resource to be present.
        if (deleteWhen100Error.element && client.container.resourceInfo != null) {
            client.container.printLog("lynx error, 100 error,delete local resource url=${client.container.resourceInfo?.srcUri}")
            val service: IResourceLoaderService? = client.container.getService()
            service?.deleteResource(client.container.resourceInfo!!)
        }
        // The whole category, fingerprints included, is kept in the diagnose map as a JSON string.
        diagnoseExtra["extra_100error_info"] = statusReport.category.toString()
        client.container.printDiagnoseInstantLog(
                "onReceivedError",
                diagnoseExtra,
                "lynx client onReceivedError on error",
                isSuccess = false)
    }
}
