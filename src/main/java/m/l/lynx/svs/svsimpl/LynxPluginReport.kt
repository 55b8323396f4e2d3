/*
 * Sends one "lynx_plugin_loaded" event whose params carry BuildConfig's version name and flavor,
 * both fixed at build time.
 */
package m.l.lynx.svs.svsimpl

import com.ss.android.ugc.aweme.common.MobClickHelper

/**
 * Tells the host's event log that the plug-in is loaded, with its version.
 */
object LynxPluginReport {
    const val EVENT_PLUGIN_LOADED = "lynx_plugin_loaded"

    @JvmStatic
    fun reportPluginLoaded() {
        MobClickHelper.onEventV3(
            EVENT_PLUGIN_LOADED,
            mapOf("plugin_version" to BuildConfig.VERSION_NAME, "flavor" to BuildConfig.FLAVOR)
        )
    }
}
