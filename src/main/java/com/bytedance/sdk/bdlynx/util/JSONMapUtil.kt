/*
 * Converts an org.json object tree into plain Kotlin maps and lists: jsonToMap and jsonToArray
 * recurse into each other for nested objects and arrays, copy numbers, strings and booleans as
 * they are, and map every other value, such as JSONObject.NULL, to null.
 */
package com.bytedance.sdk.bdlynx.util

import org.json.JSONArray
import org.json.JSONObject

object JSONMapUtil {
    fun jsonToMap(jsonObject: JSONObject): Map<String, Any?> {
        // LinkedHashMap keeps the order in which keys() returned the keys.
        val map: MutableMap<String, Any?> = LinkedHashMap()
        try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // Floats, doubles and other numbers take separate branches but are stored the same
                // way, unchanged.
                if (jsonObject[key] is Float || jsonObject[key] is Double) {
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is Number) { // Integer, Long 类型
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is String) { // String 类型
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is Boolean) {
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is JSONObject) {
                    map[key] = jsonToMap(jsonObject.getJSONObject(key))
                } else if (jsonObject[key] is JSONArray) {
                    map[key] = jsonToArray(jsonObject.getJSONArray(key))
                } else {
                    map[key] = null
                }
            }
        } catch (e: Throwable) {
            // Any exception is printed and the entries converted so far are returned, so a failure
            // gives a partial map rather than an error.
            e.printStackTrace()
        }
        return map
    }

    private fun jsonToArray(jsonArray: JSONArray): List<Any?> {
        val list: MutableList<Any?> = ArrayList()
        try {
            val size: Int = jsonArray.length()
            for (i in 0 until size) {
                if (jsonArray[i] is Float || jsonArray[i] is Double) {
                    list.add(jsonArray[i])
                } else if (jsonArray[i] is Number) {
                    list.add(jsonArray[i])
                } else if (jsonArray[i] is String) {
                    list.add(jsonArray[i])
                } else if (jsonArray[i] is Boolean) {
                    list.add(jsonArray[i])
                } else if (jsonArray[i] is JSONObject) {
                    list.add(jsonToMap(jsonArray.getJSONObject(i)))
                } else if (jsonArray[i] is JSONArray) {
                    list.add(jsonToArray(jsonArray.getJSONArray(i)))
                } else {
                    list.add(null)
                }
            }
        } catch (e: Throwable) {
            // As in jsonToMap, a failure returns the elements added up to that point.
            e.printStackTrace()
        }
        return list
    }
}
