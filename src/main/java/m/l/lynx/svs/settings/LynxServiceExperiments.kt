/*
 * Keeps the current values in one volatile field that update replaces whole, so get() always
 * returns a complete object.
 */
package m.l.lynx.svs.settings

import org.json.JSONObject

/**
 * The plug-in's experiments, read from the AB key "lynx_service_experiments" (an object) that
 * ConfigPluginImpl declares. Everything is off until the host hands a value.
 */
class LynxServiceExperiments(val useTTPlayer: Boolean = false) {

    companion object {
        @Volatile
        private var current = LynxServiceExperiments()

        @JvmStatic
        fun get(): LynxServiceExperiments = current

        /**
         * Takes the key's value as the AB framework hands it; a missing field keeps its default.
         */
        @JvmStatic
        fun update(value: JSONObject?) {
            // A null value or no "use_tt_player" field gives false; {"use_tt_player": true} gives
            // true.
            current = LynxServiceExperiments(value?.optBoolean("use_tt_player", false) ?: false)
        }
    }
}
