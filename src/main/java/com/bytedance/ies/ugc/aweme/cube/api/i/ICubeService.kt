/*
 * Declares the host's single entry to POI Lynx pages. A delegate is made from a context, an entry
 * source and init params, and a session id reaches that session's page manager. JSON data and
 * named events pass between pages through an event center keyed by session.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

import android.content.Context
import android.view.View
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxKitInitParams
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import org.json.JSONObject

/**
 * The host's entry to POI Lynx pages: delegates, page managers, the event center and the native module.
 */
interface ICubeService {
    fun createLynxKitDelegate(
        context: Context,
        enterFrom: String?,
        injectCustomLynxKitInitParams: CubeLynxKitInitParams
    ): IPoiLynxKitDelegate

    fun getPageLynxKitManager(sessionId: String): IPoiPageLynxKitManager

    fun saveDataToLynxEventCenter(session: String, data: JSONObject)

    /**
     * The result may be null, so callers must check it before reading.
     */
    fun readDataFromLynxEventCenter(session: String, key: String): JSONObject?

    fun registerEventToLynxEventCenter(lynxDelegate: IPoiLynxKitDelegate?, eventName: String, session: String?)

    fun unregisterEventFromLynxEventCenter(lynxDelegate: IPoiLynxKitDelegate?, eventName: String, session: String?)

    fun sendEventByLynxEventCenter(eventName: String, params: JSONObject?, session: String?)

    /**
     * Turns a view service made outside this api into a POI delegate, or gives null.
     */
    fun mapPoiLynxViewDelegateFromOrigin(lynxViewDelegate: ILynxKitViewService): IPoiLynxKitDelegate?

    fun registerLynxNativeModule()

    fun getContextProviderFactory(data: Map<String, Any>?): ContextProviderFactory

    fun getLynxView(factory: XContextProviderFactory?): View?

    fun setLynxDefaultDensity(density: Float?)
}
