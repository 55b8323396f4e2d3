// Stand-in for the host app's POI service: sessions, switches and the location tip, as the host implements them.
package com.ss.android.ugc.aweme.poi.service

import org.json.JSONObject

interface IPoiService {
    fun isCubeCacheOptTurnOn(): Boolean

    fun isTradeEnableShareLynxGroup(): Boolean

    fun generateSession(params: HashMap<String, Any?>): String?

    fun getSessionInfoById(sessionId: String): JSONObject?

    fun operateLocationEmbeddedTip(params: HashMap<String, Any?>?): Map<String, Any?>
}
