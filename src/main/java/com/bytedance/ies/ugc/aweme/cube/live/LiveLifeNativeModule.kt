/*
 * Forwards Lynx calls by method name to the IPoiLiveService obtained from ServiceManager, either
 * asynchronously through a callback or synchronously as a returned map.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import android.content.Context
import com.zenlafen.jsbridge.LynxMethod
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.WritableMap
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiLiveService

class LiveLifeNativeModule(val context: Context) : LynxModule(context) {
    @LynxMethod
    fun call(methodName: String?, params: ReadableMap?, callback: Callback) {
        // The service is looked up on every call; null params stay null, otherwise they are
        // converted to a HashMap.
        ServiceManager.get().getService(IPoiLiveService::class.java).callJsb(methodName, params?.toHashMap()) {
            callback.invoke(it)
        }
    }

    @LynxMethod
    fun callSync(methodName: String?, params: ReadableMap?): WritableMap {
        // Copies the service's synchronous result into a new JavaOnlyMap so that Lynx receives a
        // WritableMap.
        return JavaOnlyMap().apply {
            putAll(ServiceManager.get().getService(IPoiLiveService::class.java).callSyncJsb(methodName, params?.toHashMap()))
        }
    }


}
