/*
 * Publish status base codes spaced 1000 apart for default, business-defined, image and video.
 */
package com.bytedance.ugc.glue.monitor.publisher

object PublishStatusPrefixCode {
    const val STATUS_IN_DEFAULT = 0 //默认
    const val STATUS_IN_BUSINESS = 1000 //业务方自定义
    const val STATUS_IN_IMAGE = 2000
    const val STATUS_IN_VIDEO = 3000
}
