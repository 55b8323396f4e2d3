/*
 * Immutable card description with an optional description, resource prefixes and extra JSON.
 */
package com.bytedance.lynx.hybrid.compatible

import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate", "unused")
class CardConfig constructor(
    val version: String,
    val id: String,
    val path: String,
    val desc: String?,
    val fetchRes: Boolean,
    val resPrefix: List<String>?,
    val extra: JSONObject?
)
