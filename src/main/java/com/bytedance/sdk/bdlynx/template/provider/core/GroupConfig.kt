/*
 * Parses a group's config.json into a version and a map from card id to CardConfig that keeps the
 * file's card order. readGroupConfig returns null when the stream holds no JSON object or the
 * object has no "cards" object. Cards that are not objects are skipped, a missing version becomes
 * an empty string, and every CardConfig gets the group's version.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import com.bytedance.sdk.bdlynx.template.utils.inputStreamToJsonObject
import java.io.InputStream

/**
 * config.json of a group:
 * {"version": "1", "cards": {"main": {"path": "main.js", "desc": "", "fetch_res": false, "res_prefix": [], "extra": {}}}}
 */
class GroupConfig(val version: String, val cardConfigs: Map<String, CardConfig>) {
    override fun toString(): String = "GroupConfig(version=$version, cards=${cardConfigs.keys})"
}

/**
 * Null when the stream is not such a JSON object.
 */
fun readGroupConfig(inputStream: InputStream): GroupConfig? {
    val json = inputStreamToJsonObject(inputStream) ?: return null
    val version = json.optString("version")
    val cards = json.optJSONObject("cards") ?: return null
    val cardConfigs = LinkedHashMap<String, CardConfig>()
    for (id in cards.keys()) {
        val card = cards.optJSONObject(id) ?: continue
        // A missing res_prefix stays null, not an empty list.
        val prefix = card.optJSONArray("res_prefix")?.let { a -> List(a.length()) { a.optString(it) } }
        cardConfigs[id] = CardConfig(
            version, id, card.optString("path"), card.optString("desc", null),
            card.optBoolean("fetch_res"), prefix, card.optJSONObject("extra")
        )
    }
    return GroupConfig(version, cardConfigs)
}
