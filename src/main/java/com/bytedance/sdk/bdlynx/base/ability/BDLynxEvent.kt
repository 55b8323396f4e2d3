package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import org.json.JSONObject

/**
 * An event for the host's event ability; report() sends it with its params.
 */
class BDLynxEvent(val name: String) {
    val params = JSONObject()

    fun report() {
        AbilityManager.getService(IBDLynxEvent::class.java)?.onEventV3(name, params)
    }
}
