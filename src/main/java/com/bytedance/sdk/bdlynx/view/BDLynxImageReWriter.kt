/*
 * Maps an image URL requested by a Lynx template to a local URI and reports every attempt to the
 * monitor session. An http or https URL is mapped only when it starts with one of the configured
 * resource prefixes. It is first looked up in the resource directory, then resolved against the
 * template's directory. A relative URL is resolved directly against the template's directory.
 * Because monitorSession is lateinit, it must be assigned before the first rewriteImageUrl call.
 */
package com.bytedance.sdk.bdlynx.view

import android.net.Uri
import com.bytedance.sdk.bdlynx.base.util.TimeMeter
import com.bytedance.sdk.bdlynx.monitor.IBDLynxMonitorSession
import com.bytedance.sdk.bdlynx.res.ImageUrlReWriter
import com.bytedance.sdk.bdlynx.res.ReWriterInfo
import java.io.File

open class BDLynxImageReWriter : ImageUrlReWriter {

    companion object {
        private val LYNX_SUPPORT_SCHEMA = listOf("http", "https", "file", "content", "res", "data", "asset")
    }

    override lateinit var monitorSession: IBDLynxMonitorSession

    /**
     * Every non-empty URL produces exactly one onResMapStart and one onResMapResult. The status is
     * "success" only on the two early returns; otherwise the status is reported with just its
     * duration set.
     */
    override fun rewriteImageUrl(rewriteInfo: ReWriterInfo, url: String?): String? {

        if (url.isNullOrEmpty()) {
            return null
        }

        monitorSession.onResMapStart(url)

        val meter = TimeMeter.newAndStart()

        val status = ImgReWriterStatus(originResUrl = url)

        val uri = Uri.parse(url)

        if (uri.scheme == "http" || uri.scheme == "https") {
            val reWriteUrl = tryReWriteHttpUrl(rewriteInfo, url)

            if (reWriteUrl != null) {

                status.status = "success"
                status.offlineResUrl = reWriteUrl
                status.duration = TimeMeter.stop(meter)

                monitorSession.onResMapResult(status)

                return reWriteUrl
            }
        }

        // An http URL never reaches this branch usefully, because a parsed http URI is not
        // relative.
        if (uri.isRelative) {
            val reWriteUrl = tryReWriteRelativeUrl(rewriteInfo, url)

            if (reWriteUrl != null) {

                status.status = "success"
                status.offlineResUrl = reWriteUrl
                status.duration = TimeMeter.stop(meter)

                monitorSession.onResMapResult(status)

                return reWriteUrl
            }
        }

        status.duration = TimeMeter.stop(meter)

        monitorSession.onResMapResult(status)

        return null
    }

    /**
     * Example: template path "/a/b/card.js" with "../img/x.png" resolves to "/a/img/x.png",
     * rebuilt with the template's scheme. File existence is not checked here.
     */
    private fun tryReWriteRelativeUrl(reWriterInfo: ReWriterInfo, relativeUrl: String): String? {
        val templateUri = reWriterInfo.templateUri
        val dir = templateUri?.path?.let {
            File(it).parentFile
        }
        val resolvePath = dir?.resolve(relativeUrl)?.normalize()
        return if (templateUri == null || resolvePath == null) {
            null
        } else {
            Uri.Builder()
                .scheme(templateUri.scheme)
                .path(resolvePath.canonicalPath)
                .build()
                .toString()
        }
    }

    private fun tryReWriteHttpUrl(reWriterInfo: ReWriterInfo, url: String): String? {
        // The first prefix in list order that matches wins. If resPrefix is null or nothing
        // matches, the URL is not rewritten.
        val prefix = reWriterInfo.resPrefix?.firstOrNull { url.startsWith(it) }
            ?: return null


        val objUrlPath = url.substring(prefix.length).substringBefore('?').let { path ->
            if (path.startsWith(File.separatorChar)) {
                ".$path"
            } else {
                path
            }
        }

        val resPath: String? = reWriterInfo.resPath?.let { resDir ->
            val baseDir = File(resDir)
            val target = baseDir.resolve(objUrlPath)
            if (!isInsideDir(baseDir, target)) {
                // This is a non-local return out of tryReWriteHttpUrl itself, so a path escaping
                // resPath skips the relative-URL fallback as well.
                return null
            }
            target.canonicalPath?.let { path ->
                if (File(path).exists()) path else null
            }
        }

        return if (resPath != null) {
            Uri.Builder()
                .scheme("file")
                .path(resPath)
                .build()
                .toString()

        } else {
            // Reached when resPath is null or the resolved file does not exist. The stripped path
            // is then tried relative to the template.
            tryReWriteRelativeUrl(reWriterInfo, objUrlPath)
        }
    }

    private fun isInsideDir(baseDir: File, target: File): Boolean {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        // Appending the separator keeps a sibling such as "/data/res2" from passing as inside
        // "/data/res".
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }
}
