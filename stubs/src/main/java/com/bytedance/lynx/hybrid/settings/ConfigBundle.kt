// Stand-in for the settings SDK's parsed reply (an outside SDK): the config object and its text.
package com.bytedance.lynx.hybrid.settings

import org.json.JSONObject

class ConfigBundle(val config: JSONObject, val content: String)
