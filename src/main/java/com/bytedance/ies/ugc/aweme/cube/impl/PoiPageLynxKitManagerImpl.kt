/*
 * Keeps, for one page session, Lynx kit delegates keyed by id, a table from event name to
 * delegates, and a key-value store the delegates share. Building the manager registers it with
 * PoiLynxEventCenter under its sessionId, and release unregisters it. sendEvent reaches only the
 * delegates that registerEvent has added for that name. registerDestroyListener hooks only the
 * delegates present when it runs, so it must be called after the delegates are added.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import android.app.Activity
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitLifecycleListener
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxViewClient
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiPageLynxKitManager
import com.bytedance.ies.ugc.aweme.cube.eventcenter.PoiLynxEventCenter
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.poi.service.IPoiService
import org.json.JSONObject

class PoiPageLynxKitManagerImpl private constructor(val sessionId: String) :
    IPoiPageLynxKitManager {

    companion object {

        @JvmStatic
        fun newInstance(
            sessionId: String,
            context: Activity,
            lynxUrls: Map<String, String>
        ): PoiPageLynxKitManagerImpl {
            // Each URL entry becomes a delegate stored under the entry's key and configured with
            // that URL; all of them share the given Activity.
            return PoiPageLynxKitManagerImpl(sessionId).apply {
                lynxUrls.forEach {
                    addLynxKitDelegate(
                        it.key, PoiLynxKitDelegateImpl.newInstance(context)
                            .config {
                                setUrl(it.value)
                            }
                    )
                }
            }
        }

        @JvmStatic
        fun newInstance(
            sessionId: String
        ): PoiPageLynxKitManagerImpl {
            return PoiPageLynxKitManagerImpl(sessionId)
        }

        /**
         * Returns an empty string when IPoiService cannot be obtained or generateSession gives
         * null.
         */
        fun generateId(): String {
            val poiService =
                ServiceManager.get().getService(IPoiService::class.java)
            return poiService?.generateSession(HashMap()) ?: ""
        }
    }

    /**
     * All three maps are nullable because release sets them to null, which turns the later calls
     * into no-ops.
     */
    override var lynxKitDelegateMap: HashMap<String, IPoiLynxKitDelegate>? = HashMap()

    override var eventMap: MutableMap<String, MutableList<IPoiLynxKitDelegate>>? = LinkedHashMap()

    override var storageMap: MutableMap<String, Any>? = LinkedHashMap()

    init {
        // Runs in the constructor, so both newInstance overloads register the manager with the
        // event center.
        registerCommonEventMethod()
    }

    private fun registerCommonEventMethod() {
        PoiLynxEventCenter.addPoiPageLynxKitManager(sessionId, this)
    }

    override fun addLynxKitDelegate(id: String, delegate: IPoiLynxKitDelegate) {
        // A second delegate under the same id replaces the first without destroying it.
        lynxKitDelegateMap?.put(id, delegate)
    }

    override fun removeLynxKitDelegate(id: String) {
        lynxKitDelegateMap?.remove(id)
    }

    override fun addAllLynxKitDelegate(delegates: Map<String, IPoiLynxKitDelegate>) {
        lynxKitDelegateMap?.putAll(delegates)
    }

    override fun getLynxKitDelegate(id: String): IPoiLynxKitDelegate? {
        return lynxKitDelegateMap?.get(id)
    }

    override fun getAllLynxKitDelegate(): MutableMap<String, IPoiLynxKitDelegate>? {
        // Returns the live map rather than a copy, so callers' changes affect this manager.
        return lynxKitDelegateMap
    }

    override fun registerEvent(eventName: String, lynxDelegate: IPoiLynxKitDelegate) {
        // The first registration for a name creates its list. Duplicates are kept, so a delegate
        // registered twice gets each event twice, and one unregister removes only one entry.
        val list = eventMap?.get(eventName)
        if (list == null) {
            eventMap?.put(eventName, mutableListOf(lynxDelegate))
        } else {
            list.add(lynxDelegate)
        }
    }

    override fun unregisterEvent(eventName: String, lynxDelegate: IPoiLynxKitDelegate) {
        eventMap?.get(eventName)?.remove(lynxDelegate)
    }

    override fun sendEvent(eventName: String, params: JSONObject?) {
        // A name with no registered delegates sends nothing.
        eventMap?.get(eventName)?.forEach { lynxDelegate ->
            lynxDelegate.sendEvent(eventName, params)
        }
    }

    override fun storeData(key: String, value: Any) {
        storageMap?.put(key, value)
    }

    override fun storeAllData(dataMap: Map<String, Any>) {
        storageMap?.putAll(dataMap)
    }

    override fun readData(key: String): Any? {
        return storageMap?.get(key)
    }

    /**
     * Delegates are destroyed before their map is cleared, each from a copy of the map, as a destroy
     * listener removes it from the map. Afterwards all three maps are null, so every method does
     * nothing and the getters return null.
     */
    override fun release() {
        lynxKitDelegateMap?.toMap()?.forEach {
            it.value.destroy()
        }
        lynxKitDelegateMap?.clear()
        lynxKitDelegateMap = null
        eventMap?.forEach {
            // Each list is emptied before the map itself is cleared.
            it.value.clear()
        }
        eventMap?.clear()
        eventMap = null
        PoiLynxEventCenter.removePageLynxKitManager(sessionId)
        storageMap?.clear()
        storageMap = null
    }

    /**
     * 设置监听LynxKitDelegate销毁的Listener
     */
    override fun registerDestroyListener(listener: IPoiLynxKitLifecycleListener) {
        // Each call attaches a new client to every delegate, so calling this twice makes the
        // listener fire twice for each destroy.
        lynxKitDelegateMap?.forEach {
            it.value.addLynxViewClient(object : IPoiLynxViewClient.Base() {
                override fun onDestroy() {
                    // A destroyed delegate is dropped from the delegate map and from every event
                    // list before the listener is told.
                    lynxKitDelegateMap?.remove(it.key)
                    eventMap?.forEach { map ->
                        map.value.remove(it.value)
                    }
                    listener.onDestroy(it.value)
                }
            })
        }
    }
}
