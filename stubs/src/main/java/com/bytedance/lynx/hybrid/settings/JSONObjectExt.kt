// Stand-in for the settings SDK's JSON helper (an outside SDK).
package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

/** The named member when it is an object, else null. */
fun JSONObject.getJSONObjectSafely(name: String): JSONObject? = optJSONObject(name)
