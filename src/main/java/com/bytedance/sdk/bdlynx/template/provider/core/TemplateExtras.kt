/*
 * Carries per-request options for template providers: a list of provider-specific extras objects,
 * flags for reading and saving the cache, a flag for fetching even after a local hit, and an
 * optional access key and card path. The gecko factory sets only the key and path, while the
 * secondary constructors set only the extras list.
 */
package com.bytedance.sdk.bdlynx.template.provider.core

import com.bytedance.sdk.bdlynx.monitor.IBDLynxMonitorSession

open class TemplateExtras() {

    companion object {
        fun gecko(accessKey: String? = null, lynxCardPath: String? = null): TemplateExtras {
            return TemplateExtras().also {
                it.accessKey = accessKey
                it.lynxCardPath = lynxCardPath
            }
        }
    }

    constructor(onlyExtras: ProviderExtras) : this() {
        providerExtras = listOf(onlyExtras)
    }

    constructor(providerExtras: List<ProviderExtras>) : this() {
        this.providerExtras = providerExtras
    }

    var allowProviders: List<String>? = null

    var providerExtras: List<ProviderExtras> = listOf()

    /**
     * Returns the first entry of the requested subtype, so later extras of the same type are
     * ignored; null when none match.
     */
    inline fun <reified T: ProviderExtras> obtainProviderExtras(): T? {
        return providerExtras.filterIsInstance<T>().firstOrNull()
    }

    var useCache: Boolean = true
    var saveCache: Boolean = true

    var localHitStillFetch: Boolean = true

    internal var monitorSession: IBDLynxMonitorSession? = null

    var accessKey: String? = null
    var lynxCardPath: String? = null

    internal fun collect() {
    }
}
