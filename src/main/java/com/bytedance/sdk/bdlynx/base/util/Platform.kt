/*
 * Probes the class path once, lazily, and caches the answer; any Throwable thrown while loading
 * the class counts as absent.
 */
package com.bytedance.sdk.bdlynx.base.util

object Platform {
    /**
     * True when the platform's service manager is on the class path.
     */
    val DEPENDENCY_BDP: Boolean by lazy {
        try {
            Class.forName("com.bytedance.bdp.bdpbase.manager.BdpManager")
            true
        } catch (e: Throwable) {
            false
        }
    }
}
