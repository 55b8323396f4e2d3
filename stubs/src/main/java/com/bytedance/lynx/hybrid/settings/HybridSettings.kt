// Stand-in for the settings SDK (an outside SDK): fetches the settings reply and hands each name's config to its listener.
package com.bytedance.lynx.hybrid.settings

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

object HybridSettings {
    private var config: SettingsConfig? = null
    private val listeners = ConcurrentHashMap<String, SettingsListener>()
    @Volatile
    private var lastFetchTime = 0L

    fun init(config: SettingsConfig) {
        this.config = config
    }

    fun registerSettings(name: String, listener: SettingsListener) {
        listeners[name] = listener
        listener.onInit(null, null)
    }

    /** Fetches on a thread of its own, at most once per the config's interval. */
    fun startFetch() {
        val cfg = config ?: return
        val now = System.currentTimeMillis()
        if (lastFetchTime != 0L && now - lastFetchTime < cfg.absoluteInterval) return
        lastFetchTime = now
        Thread {
            try {
                val query = cfg.queries.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }
                val conn = URL(if (query.isEmpty()) cfg.host else "${cfg.host}?$query").openConnection() as HttpURLConnection
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                if (conn.responseCode != HttpURLConnection.HTTP_OK) {
                    fail("http ${conn.responseCode}")
                } else {
                    onReply(conn.inputStream.bufferedReader().use { it.readText() })
                }
                conn.disconnect()
            } catch (t: Throwable) {
                lastFetchTime = 0L
                fail(t.toString())
            }
        }.start()
    }

    /** Parses a reply with the config's parser and gives each registered name its part. */
    fun onReply(content: String) {
        val bundle = config?.configParser?.parseConfig(content) ?: return fail("no config in reply")
        listeners.forEach { (name, listener) ->
            bundle.config.optJSONObject(name)?.let { listener.onConfigUpdate(it, bundle.content) }
        }
    }

    private fun fail(reason: String) {
        listeners.values.forEach { it.onFetchFailed(reason) }
    }
}
