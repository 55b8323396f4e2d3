// Stand-in for the settings SDK's fetch config (an outside SDK): host, queries, reply parser, interval.
package com.bytedance.lynx.hybrid.settings

class SettingsConfig private constructor(
    val host: String,
    val queries: Map<String, String>,
    val configParser: Companion.ConfigParser?,
    val absoluteInterval: Long
) {
    companion object {
        interface ConfigParser {
            fun parseConfig(content: String): ConfigBundle?
        }

        class Builder {
            private var host = ""
            private val queries = LinkedHashMap<String, String>()
            private var configParser: ConfigParser? = null
            private var absoluteInterval = 0L

            fun setHost(host: String) = apply { this.host = host }

            fun appendQuery(key: String, value: String) = apply { queries[key] = value }

            fun setConfigParser(parser: ConfigParser) = apply { configParser = parser }

            fun setAbsoluteInterval(interval: Long) = apply { absoluteInterval = interval }

            fun build() = SettingsConfig(host, queries, configParser, absoluteInterval)
        }
    }
}
