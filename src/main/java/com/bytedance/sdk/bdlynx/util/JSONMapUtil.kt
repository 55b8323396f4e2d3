package com.bytedance.sdk.bdlynx.util

import org.json.JSONArray
import org.json.JSONObject

object JSONMapUtil {
    /**
     * Nested objects and arrays become Map and List recursively, in keys() order. Other values,
     * such as JSONObject.NULL, map to null. A throw stops the loop and returns the entries
     * converted so far.
     */
    fun jsonToMap(jsonObject: JSONObject): Map<String, Any?> {
        val map: MutableMap<String, Any?> = LinkedHashMap()
        try {
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                // All Number types are stored as parsed, with no conversion.
                if (jsonObject[key] is Float || jsonObject[key] is Double) {
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is Number) { // Integer, Long 类型
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is String) { // String 类型
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is Boolean) {
                    map[key] = jsonObject[key]
                } else if (jsonObject[key] is JSONObject) {
                    val value: JSONObject =
                        jsonObject.getJSONObject(key)
                    map[key] = jsonToMap(value)
                } else if (jsonObject[key] is JSONArray) {
                    val jsonArray = jsonObject.getJSONArray(key)
                    val list = jsonToArray(jsonArray)
                    map[key] = list
                } else {
                    map[key] = null
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return map
    }

    private fun jsonToArray(jsonArray: JSONArray): List<Any?> {
        val list: MutableList<Any?> = ArrayList()
        try {
            // As with objects, an exception returns the elements added so far.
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
                    val objectMap = jsonArray.getJSONObject(i)
                    list.add(jsonToMap(objectMap))
                } else if (jsonArray[i] is JSONArray) {
                    val nestedArray = jsonArray.getJSONArray(i)
                    list.add(jsonToArray(nestedArray))
                } else {
                    list.add(null)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return list
    }
}
