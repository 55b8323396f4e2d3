/*
 * Opens the url with java.net.URL, copies its stream into a new temp file, and then reports either
 * the file's path or the error text to the listener.
 */
package com.bytedance.lynx.hybrid.resource.polyfill.downloader

import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.resource.config.ICdnDownloadDepender
import com.bytedance.lynx.hybrid.resource.config.RLDownLoadInfo
import com.bytedance.lynx.hybrid.resource.config.RLDownloaderListener
import com.bytedance.lynx.hybrid.resource.config.TaskConfig
import java.io.File
import java.net.URL

/**
 * The default CDN downloader: copies the url into a file of the app's cache directory, on the
 * calling thread when syncCall is set, else on a thread of its own.
 */
class DownloaderDepend : ICdnDownloadDepender {
    override fun downloadResourceFile(sourceUrl: String, syncCall: Boolean, config: TaskConfig, listener: RLDownloaderListener) {
        val task = Runnable {
            try {
                val dir = HybridEnvironment.getInstance().context?.cacheDir
                // A null cacheDir makes createTempFile use the system temp directory. The name
                // gets the rl_ prefix and, since no suffix is given, .tmp at the end.
                val file = File.createTempFile("rl_", null, dir)
                URL(sourceUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                listener.onSuccess(RLDownLoadInfo(file.path, false))
            } catch (e: Exception) {
                listener.onFailed(e.message ?: e.toString())
            }
        }
        // When the call is not synchronous, the listener runs on the new thread, not on the
        // caller's.
        if (syncCall) task.run() else Thread(task).start()
    }
}
