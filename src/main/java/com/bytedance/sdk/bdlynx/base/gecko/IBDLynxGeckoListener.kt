/*
 * A single callback with no result; it carries no success or failure.
 */
package com.bytedance.sdk.bdlynx.base.gecko

/**
 * Told when an offline-package channel has finished its update check.
 */
interface IBDLynxGeckoListener {
    fun onCheckFinish()
}
