/*
 * Holds the two default publish status codes: failure 0, success 1.
 */
package com.bytedance.ugc.glue.monitor.publisher

object PublishStatusExactCode {

    /**
     * 默认失败
     * */
    const val STATUS_DEFAULT_FAIL = 0

    /**
     * 默认成功
     */
    const val STATUS_DEFAULT_SUCCESS = 1
}
