// Stand-in for the settings SDK's listener (an outside SDK): told of each settings name's config.
package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

interface SettingsListener {
    fun onInit(config: JSONObject?, content: String?)

    fun onConfigUpdate(config: JSONObject, content: String)

    fun onFetchFailed(reason: String)
}
