/*
 * Declares the shared state of one page session: delegates by id, the delegates listening for each
 * event name, and a key-value store, along with release and a destroy listener.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

import org.json.JSONObject

/**
 * The delegates, events and stored data of one page session.
 */
interface IPoiPageLynxKitManager {
    /**
     * All three maps are nullable public vars, so callers must check for null before use.
     */
    var lynxKitDelegateMap: HashMap<String, IPoiLynxKitDelegate>?
    var eventMap: MutableMap<String, MutableList<IPoiLynxKitDelegate>>?
    var storageMap: MutableMap<String, Any>?

    fun addLynxKitDelegate(id: String, delegate: IPoiLynxKitDelegate)
    fun removeLynxKitDelegate(id: String)
    fun addAllLynxKitDelegate(delegates: Map<String, IPoiLynxKitDelegate>)
    fun getLynxKitDelegate(id: String): IPoiLynxKitDelegate?
    fun getAllLynxKitDelegate(): MutableMap<String, IPoiLynxKitDelegate>?

    fun registerEvent(eventName: String, lynxDelegate: IPoiLynxKitDelegate)
    fun unregisterEvent(eventName: String, lynxDelegate: IPoiLynxKitDelegate)
    fun sendEvent(eventName: String, params: JSONObject?)

    fun storeData(key: String, value: Any)
    fun storeAllData(dataMap: Map<String, Any>)
    fun readData(key: String): Any?

    fun release()
    fun registerDestroyListener(listener: IPoiLynxKitLifecycleListener)
}
