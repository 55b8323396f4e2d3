// Stand-in for the host's broadcast event, posted on the event bus for every open page.
package com.ss.android.ugc.aweme.bullet.events

import org.json.JSONObject

data class BulletBroadCastEvent(val event: String, val params: JSONObject?)
