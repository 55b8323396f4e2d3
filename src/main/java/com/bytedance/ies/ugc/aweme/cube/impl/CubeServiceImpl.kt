/*
 * Implements the cube service, mostly by creating Lynx kit delegates whose init params are copied
 * from a caller-supplied CubeLynxKitInitParams, with Lynx group sharing chosen by the enterFrom
 * string. The remaining methods forward to PoiLynxEventCenter, which holds data and events scoped
 * by a session string, or to the page manager factory, the native module collector and the Lynx
 * view builder. Context provider helpers wrap init data into a ContextProviderFactory and later
 * pull a LynxView back out of a factory.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import android.content.Context
import android.util.Log
import android.view.View
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.lynx.LynxAsyncLayoutParam
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxInitDataWrapper
import com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiPageLynxKitManager
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxKitInitParams
import com.bytedance.ies.ugc.aweme.cube.api.settings.PoiDetailNewLynxSettings
import com.bytedance.ies.ugc.aweme.cube.bridge.NativeModuleCollector
import com.bytedance.ies.ugc.aweme.cube.eventcenter.PoiLynxEventCenter
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeCodeCacheExperiment
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiService
import org.json.JSONObject

class CubeServiceImpl : ICubeService {

    override fun createLynxKitDelegate(
        context: Context,
        enterFrom: String?,
        injectCustomLynxKitInitParams: CubeLynxKitInitParams
    ): IPoiLynxKitDelegate {
        // The block receives the kit's init params as it and copies the caller's settings onto
        // them; disableAutoExpose is forced to true whatever the caller passed.
        return PoiLynxKitDelegateImpl.newInstance(context, enterFrom) {
            Log.i("Cube", "set LynxKitInitParams")
            it.enableSyncFlush = injectCustomLynxKitInitParams.enableSyncFlush
            it.disableAutoExpose = true
            // A null fontScale leaves the init params' existing value untouched instead of
            // overwriting it.
            if (injectCustomLynxKitInitParams.fontScale != null) {
                it.fontScale = injectCustomLynxKitInitParams.fontScale
            }
            it.readResourceInfoInMainThread =
                injectCustomLynxKitInitParams.readResourceInfoInMainThread
            it.renderTemplateInMainThread =
                injectCustomLynxKitInitParams.renderTemplateInMainThread
            // A new LynxAsyncLayoutParam is built and only presetSafePoint and threadStrategy are
            // copied, so other fields of the caller's object are not carried over.
            it.asyncLayoutParam = LynxAsyncLayoutParam().apply {
                presetSafePoint = injectCustomLynxKitInitParams.lynxAsyncLayoutParam.presetSafePoint
                threadStrategy = injectCustomLynxKitInitParams.lynxAsyncLayoutParam.threadStrategy
            }
            it.presetWidthSpec = injectCustomLynxKitInitParams.layoutParams.widthSpec()
            it.presetHeightSpec = injectCustomLynxKitInitParams.layoutParams.heightSpec()
            // User code cache is turned on only when sourceUrl is non-null and the experiment is
            // hit; that URL then serves as the code cache source URL.
            it.setCustomInit { builder ->
                injectCustomLynxKitInitParams.sourceUrl?.let { sourceUrl ->
                    if (CubeCodeCacheExperiment.isHit()) {
                        builder.setEnableUserCodeCache(true)
                        builder.codeCacheSourceUrl = sourceUrl
                    }
                }
            }
            // Group sharing depends on enterFrom: poi_detail and poi_detail_ng need the settings
            // flag, goods_detail needs the trade flag, and poi_feed_card always shares. Any other
            // value, including null, sets no group. Because enterFrom can equal only one string,
            // at most one of the three branches runs.
            if ((enterFrom == "poi_detail" || enterFrom == "poi_detail_ng") && PoiDetailNewLynxSettings.enableShareGroup()) {
                it.setLynxGroup(
                    injectCustomLynxKitInitParams.lynxGroupModel.groupName,
                    injectCustomLynxKitInitParams.lynxGroupModel.shareGroup,
                    injectCustomLynxKitInitParams.lynxGroupModel.enableCanvas,
                    injectCustomLynxKitInitParams.lynxGroupModel.jsPaths
                )
            }

            if (enterFrom == "goods_detail") {
                // If no IPoiService is registered, the goods_detail page silently gets no shared
                // group; inside, it still means the init params because the service is named
                // explicitly.
                ServiceManager.get().getService(IPoiService::class.java)?.let {service ->
                    if (service.isTradeEnableShareLynxGroup()) {
                        it.setLynxGroup(
                            injectCustomLynxKitInitParams.lynxGroupModel.groupName,
                            injectCustomLynxKitInitParams.lynxGroupModel.shareGroup,
                            injectCustomLynxKitInitParams.lynxGroupModel.enableCanvas,
                            injectCustomLynxKitInitParams.lynxGroupModel.jsPaths
                        )
                    }
                }
            }

            if (enterFrom == "poi_feed_card") {
                // The feed card uses the six-argument overload, additionally passing
                // enableDynamicV8 and enableCanvasOptimize from the same group model.
                it.setLynxGroup(
                    injectCustomLynxKitInitParams.lynxGroupModel.groupName,
                    injectCustomLynxKitInitParams.lynxGroupModel.shareGroup,
                    injectCustomLynxKitInitParams.lynxGroupModel.enableCanvas,
                    injectCustomLynxKitInitParams.lynxGroupModel.jsPaths,
                    injectCustomLynxKitInitParams.lynxGroupModel.enableDynamicV8,
                    injectCustomLynxKitInitParams.lynxGroupModel.enableCanvasOptimize
                )
            }
        }
    }

    override fun getPageLynxKitManager(sessionId: String): IPoiPageLynxKitManager {
        return PoiPageLynxKitManagerImpl.newInstance(sessionId)
    }

    /**
     * Data saved under a session is what readDataFromLynxEventCenter looks up with the same
     * session and a key; a miss yields null.
     */
    override fun saveDataToLynxEventCenter(session: String, data: JSONObject) {
        PoiLynxEventCenter.saveData(session, data)
    }

    override fun readDataFromLynxEventCenter(session: String, key: String): JSONObject? {
        return PoiLynxEventCenter.readData(session, key)
    }

    override fun registerEventToLynxEventCenter(
        lynxDelegate: IPoiLynxKitDelegate?,
        eventName: String,
        session: String?
    ) {
        // Registration is keyed by delegate, event name and session, and
        // sendEventByLynxEventCenter takes the same event name and session.
        return PoiLynxEventCenter.registerEvent(lynxDelegate, eventName, session)
    }

    override fun unregisterEventFromLynxEventCenter(
        lynxDelegate: IPoiLynxKitDelegate?,
        eventName: String,
        session: String?
    ) {
        return PoiLynxEventCenter.unregisterEvent(lynxDelegate, eventName, session)
    }

    override fun sendEventByLynxEventCenter(eventName: String, params: JSONObject?, session: String?) {
        PoiLynxEventCenter.sendEvent(eventName, params, session)
    }

    override fun mapPoiLynxViewDelegateFromOrigin(lynxViewDelegate: ILynxKitViewService): IPoiLynxKitDelegate? {
        // Maps an underlying Lynx view service back to its POI delegate; the result may be null.
        return PoiLynxEventCenter.mapPoiLynxViewDelegateFromOrigin(lynxViewDelegate)
    }

    override fun registerLynxNativeModule() {
        NativeModuleCollector.registerLynxNativeModule()
    }

    override fun getContextProviderFactory(data: Map<String, Any>?): ContextProviderFactory {
        // With null data the factory is returned with no holders; otherwise the map is wrapped as
        // a LynxInitDataWrapper registered under that class.
        val factory = ContextProviderFactory()
        data?.let {
            factory.registerHolder(
                LynxInitDataWrapper::class.java,
                LynxInitDataWrapper.fromMap(
                    it
                )
            )
        }
        return factory
    }

    // Prefers the LynxView held by a nested ContextProviderFactory, then falls back to the outer factory.
    override fun getLynxView(factory: XContextProviderFactory?): View? {
       // A null factory, or one where neither level provides a LynxView, yields null.
       return factory?.provideInstance(ContextProviderFactory::class.java)?.provideInstance(LynxView::class.java)
            ?: factory?.provideInstance(LynxView::class.java)
    }

    override fun setLynxDefaultDensity(density: Float?) {
        // Static setter on LynxViewBuilder; a null density is passed through unchanged.
        LynxViewBuilder.setDefaultDensity(density)
    }
}
