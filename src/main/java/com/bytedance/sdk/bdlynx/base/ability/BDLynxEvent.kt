/*
 * Each call to report sends the name with an empty params object. When there is no IBDLynxEvent
 * ability, nothing is sent.
 */
package com.bytedance.sdk.bdlynx.base.ability

import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import org.json.JSONObject

/**
 * An event for the host's event ability; report() sends it.
 */
class BDLynxEvent(val name: String) {
    fun report() {
        AbilityManager.getService(IBDLynxEvent::class.java)?.onEventV3(name, JSONObject())
    }
}
