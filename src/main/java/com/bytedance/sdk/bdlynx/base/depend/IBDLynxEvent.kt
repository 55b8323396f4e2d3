/*
 * Ability that takes a named event with its JSON parameters.
 */
package com.bytedance.sdk.bdlynx.base.depend

import org.json.JSONObject

interface IBDLynxEvent : IAbility {
    fun onEventV3(event: String, param: JSONObject)
}
