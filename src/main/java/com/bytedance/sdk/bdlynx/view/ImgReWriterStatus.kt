/*
 * Mutable holder of a status, origin and offline resource URLs and a duration, with status
 * defaulting to "fail".
 */
package com.bytedance.sdk.bdlynx.view

data class ImgReWriterStatus(
    var status: String = "fail",
    var originResUrl: String = "",
    var offlineResUrl: String = "",
    var duration: Long = 0L
)
