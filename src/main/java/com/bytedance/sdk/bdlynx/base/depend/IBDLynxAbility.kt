/*
 * Groups getters for the config, host info, event, monitor, network and thread abilities, each
 * nullable.
 */
package com.bytedance.sdk.bdlynx.base.depend

interface IBDLynxAbility {
    fun getBDLynxConfig(): IBDLynxConfig?
    fun getBDLynxHostInfo(): IBDLynxHostInfo?
    fun getBDLynxEvent(): IBDLynxEvent?
    fun getBDLynxMonitor(): IBDLynxMonitor?
    fun getBDLynxNetwork(): IBDLynxNetwork?
    fun getBDLynxThread(): IBDLynxThread?
}
