/*
 * Pluggable hook that fetches a file from a URL and reports through RLDownloaderListener.
 */
package com.bytedance.lynx.hybrid.resource.config

interface ICdnDownloadDepender {

    fun downloadResourceFile(sourceUrl: String, syncCall: Boolean, config: TaskConfig, listener: RLDownloaderListener)
}
