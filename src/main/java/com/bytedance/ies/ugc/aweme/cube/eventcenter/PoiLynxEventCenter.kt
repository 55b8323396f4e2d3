/*
 * Static hub that routes events and page data between Lynx delegates. Calls that carry a session
 * go to the PoiPageLynxKitManagerImpl stored for that session, so the manager must be added before
 * delegates register or events are sent. With a null or empty session, events go to a global list
 * keyed by event name. A destroy listener on each manager removes the destroyed delegate from the
 * view mapping and from every global list.
 */
package com.bytedance.ies.ugc.aweme.cube.eventcenter

import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitLifecycleListener
import com.bytedance.ies.ugc.aweme.cube.impl.PoiPageLynxKitManagerImpl
import com.bytedance.ies.xbridge.utils.JsonUtils
import org.json.JSONObject

object PoiLynxEventCenter {

    //  所有 lynxView 代理的注册情况
    private val allLynxViewDelegateMap = mutableMapOf<ILynxKitViewService, IPoiLynxKitDelegate>()

    //  不带 session 时按事件名注册的代理
    private val eventMap = mutableMapOf<String, MutableList<IPoiLynxKitDelegate>>()

    //  所有 session 下的 manager
    private val pageLynxManagerMap = mutableMapOf<String, PoiPageLynxKitManagerImpl>()

    private val storageData = mutableMapOf<String, String>()

    /**
     * Does nothing when the session is empty or unknown, or when the data converts to an empty
     * map; otherwise it hands every top-level key to the manager.
     */
    fun saveData(session: String, data: JSONObject) {
        if (session.isEmpty()) return
        val manager = pageLynxManagerMap[session] ?: return
        JsonUtils.jsonToMap(data).takeIf { it.isNotEmpty() }?.let {
            manager.storeAllData(it.toMutableMap())
        }
    }

    /**
     * Wraps the stored value under its own key, e.g. key "a" with value 1 gives {"a":1}. Returns
     * null if the session is empty or unknown, or if the manager gives null.
     */
    fun readData(session: String, key: String): JSONObject? {
        if (session.isEmpty()) return null
        return pageLynxManagerMap[session]?.readData(key)?.let {
            JSONObject().apply {
                put(key, it)
            }
        }
    }

    fun registerEvent(
        lynxDelegate: IPoiLynxKitDelegate?, eventName: String,
        session: String?,
    ) {
        if (lynxDelegate == null || eventName.isEmpty()) return
        // A null session finds no manager. An empty session matches only a manager added under "",
        // and then both that manager and the global list get the delegate.
        pageLynxManagerMap[session]?.registerEvent(eventName, lynxDelegate)
        if (session.isNullOrEmpty()) {
            // A delegate registered twice is stored twice, gets each event twice, and needs two
            // unregister calls.
            eventMap[eventName]?.add(lynxDelegate) ?: run {
                eventMap[eventName] = mutableListOf<IPoiLynxKitDelegate>(lynxDelegate)
            }
        }
    }

    fun unregisterEvent(
        lynxDelegate: IPoiLynxKitDelegate?,
        eventName: String,
        session: String?,
    ) {
        if (lynxDelegate == null || eventName.isEmpty()) return
        pageLynxManagerMap[session]?.unregisterEvent(eventName, lynxDelegate)
        if (session.isNullOrEmpty()) {
            eventMap[eventName]?.remove(lynxDelegate)
        }
    }

    fun sendEvent(eventName: String, params: JSONObject?, session: String?) {
        if (eventName.isEmpty()) return
        pageLynxManagerMap[session]?.sendEvent(eventName, params)
        if (session.isNullOrEmpty()) {
            eventMap[eventName]?.forEach {
                it.sendEvent(eventName, params)
            }
        }
    }

    fun addPoiPageLynxKitManager(session: String, manager: PoiPageLynxKitManagerImpl) {
        manager.registerDestroyListener(object :
            IPoiLynxKitLifecycleListener {
            override fun onDestroy(delegate: IPoiLynxKitDelegate) {
                // Removes at most one mapping, the last matching key in iteration order; other
                // view services mapped to the same delegate keep their mapping.
                allLynxViewDelegateMap.filter {
                    it.value == delegate
                }.map {
                    it.key
                }.lastOrNull()?.let {
                    allLynxViewDelegateMap.remove(it)
                }
                //   清除 event map
                eventMap.values.forEach {
                    it.remove(delegate)
                }
            }
        })
        // A second manager added under the same session replaces the first here, but the first
        // keeps its destroy listener.
        pageLynxManagerMap[session] = manager
    }

    fun removePageLynxKitManager(session: String) {
        pageLynxManagerMap.remove(session)
    }

    fun mappingLynxViewDelegate(
        lynxViewDelegate: ILynxKitViewService,
        poiLynxViewDelegate: IPoiLynxKitDelegate
    ) {
        allLynxViewDelegateMap[lynxViewDelegate] = poiLynxViewDelegate
    }

    fun removeLynxViewDelegateMapping(
        lynxViewDelegate: ILynxKitViewService
    ) {
        allLynxViewDelegateMap.remove(lynxViewDelegate)
    }

    fun mapPoiLynxViewDelegateFromOrigin(lynxViewDelegate: ILynxKitViewService): IPoiLynxKitDelegate? {
        return allLynxViewDelegateMap[lynxViewDelegate]
    }
}
