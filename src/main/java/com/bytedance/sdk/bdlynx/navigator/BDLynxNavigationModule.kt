/*
 * Exposes page navigation to Lynx JavaScript as bridge methods, and each method forwards its
 * arguments to the BDLynxNavigator singleton or to LynxNavigator. Only registerRoute and
 * updateData are posted to the UI thread. Every other method runs on whatever thread the bridge
 * calls it on, so the navigator's page stack and maps are touched from that thread as well.
 */
package com.bytedance.sdk.bdlynx.navigator

import android.content.Context
import com.zenlafen.jsbridge.LynxMethod
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.WritableArray
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.navigator.LynxNavigator
import com.zenlafen.tasm.utils.UIThreadUtils

class BDLynxNavigationModule(
    context: Context?,
    param: Any?
) : LynxModule(context, param) {
    companion object {
        const val NAME = "BDLynxNavigation"
        const val TAG = "BDLynxNavigation"
    }

    @LynxMethod
    fun registerRoute(map: ReadableMap) {
        // Route registration is posted to the UI thread, so a push that arrives straight after it
        // on another thread can run before the route is registered.
        UIThreadUtils.runOnUiThread {
            LynxNavigator.inst().registerRoute(map)
        }
    }

    @LynxMethod
    fun push(pageId: String, data: ReadableMap, routeParams: ReadableMap) {
        BDLynxNavigator.pushLynxPage(pageId, data, routeParams)
    }

    @LynxMethod
    fun updateData(routeName: String, data: ReadableMap) {
        UIThreadUtils.runOnUiThread {
            // The map is converted on the UI thread, just before every page registered under
            // routeName receives the same TemplateData.
            val templateData = TemplateData.fromMap(data.toHashMap())
            BDLynxNavigator.updateLynxPage(routeName, templateData)
        }
    }

    @LynxMethod
    fun replace(pageName: String, data: ReadableMap, routeParams: ReadableMap) {
        BDLynxNavigator.replace(pageName, data, routeParams)
    }

    @LynxMethod
    fun goBack() {
        // This goes straight to LynxNavigator and leaves BDLynxNavigator's page stack and name map
        // as they are.
        LynxNavigator.inst().goBack()
    }

    @LynxMethod
    fun pop(delta: Int, data: ReadableMap) {
        BDLynxNavigator.pop(delta, data)
    }

    @LynxMethod
    fun popAll() {
        BDLynxNavigator.popAll()
    }

    @LynxMethod
    fun popTo(name: String, data: ReadableMap) {
        BDLynxNavigator.popTo(name, data)
    }

    @LynxMethod
    fun remove(routeName: String, index: Int) {
        BDLynxNavigator.removeLynxPage(routeName, index)
    }

    @LynxMethod
    fun getRoutes(): WritableArray {
        return BDLynxNavigator.getRoutes()
    }
}
