/*
 * Reports a download's outcome: the file info on success, a message on failure.
 */
package com.bytedance.lynx.hybrid.resource.config

interface RLDownloaderListener {
    /**
     * 成功时回调
     */
    fun onSuccess(infoRL: RLDownLoadInfo)

    /**
     * 失败时回调
     */
    fun onFailed(errorMessage: String)
}
