/*
 * Converts org.json trees into the bridge's WritableMap and WritableArray types; the two overloads
 * call each other to recurse into nested objects and arrays. Each value is sorted by its runtime
 * type: Float and Double become doubles, Long becomes a double, other numbers become ints, and
 * JSONObject.NULL becomes an explicit null.
 */
package com.bytedance.ies.ugc.aweme.cube.eventcenter

import com.zenlafen.jsbridge.Arguments
import com.zenlafen.react.bridge.WritableArray
import com.zenlafen.react.bridge.WritableMap
import org.json.JSONArray
import org.json.JSONObject

object EventDataJsonConverter {

    fun jsonToReact(jsonObject: JSONObject): WritableMap {
        val map = Arguments.createMap()
        val keys = jsonObject.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = jsonObject[key]
            // The Float, Double and Long branches must stay above the general Number branch,
            // because the first matching branch is taken; with Number first, 3.5 would go to
            // putInt as 3.
            when (value) {
                is Float, is Double -> map.putDouble(key, jsonObject.getDouble(key))
                is Long -> map.putDouble(key, jsonObject.getLong(key).toDouble())
                is Number -> map.putInt(key, jsonObject.getInt(key))
                is String -> map.putString(key, jsonObject.getString(key))
                is Boolean -> map.putBoolean(key, jsonObject.getBoolean(key))
                is JSONObject -> map.putMap(key, jsonToReact(jsonObject.getJSONObject(key)))
                is JSONArray -> map.putArray(key, jsonToReact(jsonObject.getJSONArray(key)))
                // Matched by equality. A value of any type not listed here is skipped, so its key
                // is absent from the result.
                JSONObject.NULL -> map.putNull(key)
            }
        }
        return map
    }

    /**
     * Keeps element order. An empty JSONArray gives an empty WritableArray.
     */
    fun jsonToReact(jsonArray: JSONArray): WritableArray {
        val array = Arguments.createArray()
        for (i in 0 until jsonArray.length()) {
            val value = jsonArray[i]
            when (value) {
                is Float, is Double -> array.pushDouble(jsonArray.getDouble(i))
                is Long -> array.pushDouble(jsonArray.getLong(i).toDouble())
                is Number -> array.pushInt(jsonArray.getInt(i))
                is String -> array.pushString(jsonArray.getString(i))
                is Boolean -> array.pushBoolean(jsonArray.getBoolean(i))
                is JSONObject -> array.pushMap(jsonToReact(jsonArray.getJSONObject(i)))
                is JSONArray -> array.pushArray(jsonToReact(jsonArray.getJSONArray(i)))
                JSONObject.NULL -> array.pushNull()
            }
        }
        return array
    }
}
