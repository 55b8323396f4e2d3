/*
 * Declares the calls a host makes on a single POI page and the DelegateStatus it can read back.
 */
package com.bytedance.ies.ugc.aweme.cube.api.i

import android.view.View
import com.bytedance.ies.ugc.aweme.cube.api.PoiLynxKitConfig
import com.bytedance.ies.ugc.aweme.cube.api.model.DelegateStatus
import org.json.JSONObject

/**
 * One POI Lynx page: configured, loaded, fed with data and events, then destroyed.
 */
interface IPoiLynxKitDelegate {
    /**
     * The block takes a PoiLynxKitConfig.Builder as its receiver, and a delegate is returned, so
     * set-up can chain straight into load().
     */
    fun config(block: PoiLynxKitConfig.Builder.() -> Unit): IPoiLynxKitDelegate

    fun addLynxViewClient(client: IPoiLynxViewClient)

    fun addResourceLoaderCallback(cb: IPoiResourceLoaderCallback)

    fun setOnSizeChangedListener(listener: () -> Unit)

    fun realView(): View?

    fun getContainerID(): String

    fun getDelegateStatus(): DelegateStatus

    fun load()

    fun reload()

    fun sendEvent(eventName: String, params: JSONObject?)

    fun updateData(data: Map<String, Any>)

    fun updateGlobalProps(newUrl: String?, data: Map<String, Any>)

    fun reloadTemplate(data: Map<String, Any>)

    fun onShow()

    fun onHide()

    fun syncFlush()

    fun destroy()
}
