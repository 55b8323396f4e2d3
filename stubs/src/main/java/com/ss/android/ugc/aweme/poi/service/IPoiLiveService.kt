// Stand-in for the host app's live-room bridge service: runs a bridge method by name for a template.
package com.ss.android.ugc.aweme.poi.service

interface IPoiLiveService {
    fun callJsb(method: String?, params: Map<String, Any?>?, callback: (Any?) -> Unit)

    fun callSyncJsb(method: String?, params: Map<String, Any?>?): Map<String, Any?>
}
