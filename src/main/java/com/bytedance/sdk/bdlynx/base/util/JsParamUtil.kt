/*
 * Converts values between the JS bridge's array and map types and org.json objects, and merges one
 * JSONObject into another. The functions hold no shared state, and each builds a new result or
 * changes only its receiver.
 */
package com.bytedance.sdk.bdlynx.base.util

import com.zenlafen.jsbridge.Arguments
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.react.bridge.ReadableType
import org.json.JSONObject

/**
 * Only Boolean, String, Int, Double and Void elements are pushed, so any other type, such as Long
 * or Float, is left out and the elements after it move down one index.
 */
fun jsParamToJavaOnlyArray(params: ArrayList<Any>): JavaOnlyArray {
    val writableArray = JavaOnlyArray()
    params.takeIf { it.size > 0 }?.forEach { value ->
        when (value) {
            is Boolean -> writableArray.pushBoolean(value)
            is String -> writableArray.pushString(value)
            is Int -> writableArray.pushInt(value)
            is Double -> writableArray.pushDouble(value)
            is Void -> writableArray.pushNull()
            else -> null
        }
    }
    return writableArray
}

fun readableMapToJsonObject(map: ReadableMap): JSONObject {
    val jsonObject = JSONObject()
    val iterator = map.keySetIterator()
    while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // A key whose type comes back null is skipped by continue and never reaches the JSON
        // output.
        when (map.getType(key) ?: continue) {
            ReadableType.Null -> jsonObject.put(key, JSONObject.NULL)
            ReadableType.Boolean -> jsonObject.put(key, map.getBoolean(key))
            // Every number is read as a double, so an integer 3 is stored as 3.0.
            ReadableType.Number -> jsonObject.put(key, map.getDouble(key))
            ReadableType.String -> jsonObject.put(key, map.getString(key))
            ReadableType.Map -> jsonObject.put(key, readableMapToJsonObject(map.getMap(key)))
            ReadableType.Array -> jsonObject.put(key, Arguments.toList(map.getArray(key)))
            else -> {}
        }
    }
    return jsonObject
}

/**
 * Converts in one step by handing the map's HashMap form to the JSONObject constructor, instead of
 * walking the keys by type.
 */
fun mapToJsonObject(map: ReadableMap): JSONObject {
    return JSONObject(map.toHashMap())
}

/**
 * Copies each top-level key of json into the receiver and overwrites any key it already has.
 * Nested objects are put by reference, not copied.
 */
fun JSONObject.wrap(json: JSONObject) {
    val keys = json.keys()
    var key: String
    while (keys.hasNext()) {
        key = keys.next()
        this.put(key, json.opt(key))
    }
}
