/*
 * A mutable record of one template load, which defaults to failed, uncached and zero size.
 */
package com.bytedance.sdk.bdlynx.template

class TemplateLoadStatus {
    var duration: Long = 0L
    var hitCache: Boolean = false
    var tplSize: Int = 0
    var status: String = "fail"
    var providerName: String = ""
}
