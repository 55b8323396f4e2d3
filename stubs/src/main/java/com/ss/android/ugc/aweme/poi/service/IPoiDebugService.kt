// Stand-in for the host app's POI debug service.
package com.ss.android.ugc.aweme.poi.service

interface IPoiDebugService {
    fun shouldShowLynxTag(): Boolean
}
