/*
 * Holds the settings for hybrid resource loading: host, URL prefixes, a default Gecko config and
 * per-key ones, network and CDN download hooks, memory limit and feature flags. App id, version,
 * did and region are not stored here; each getter reads them from the HybridEnvironment singleton
 * at call time and gives an empty string when its base info is null.
 */
package com.bytedance.lynx.hybrid.resource.config

import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.base.IResourceConfig
import com.bytedance.lynx.hybrid.resource.polyfill.downloader.DownloaderDepend

data class HybridResourceConfig(
    var host: String,
    var prefix: MutableList<String>,
    var dftGeckoCfg: GeckoConfig,
    var geckoConfigs: MutableMap<String, GeckoConfig> = mutableMapOf(),
    var geckoNetworkImpl: Any? = null,
    var geckoXNetworkImpl: Any? = null,
    var download: ICdnDownloadDepender = DownloaderDepend(),
    var captureFrequency: Int = 10,
    var maxMem: Int = 80 shl 20,
    var enableNegotiation: Boolean = false,
    var enableMemCache: Boolean = false,
    var enableRemoteConfig: Boolean = false,
    var sampleWhiteList: MutableList<String> = mutableListOf()
) : IResourceConfig {
    fun getAppId(): String = HybridEnvironment.getInstance().baseInfoConfig?.appId ?: ""

    fun getAppVersion(): String = HybridEnvironment.getInstance().baseInfoConfig?.appVersion ?: ""

    fun getDid(): String = HybridEnvironment.getInstance().baseInfoConfig?.did ?: ""

    fun getRegion(): String = HybridEnvironment.getInstance().baseInfoConfig?.region ?: ""

    /**
     * copy() alone would share the lists, map and default Gecko config with the original, so the
     * apply block swaps in fresh collections and a copied default config. The GeckoConfig values
     * inside the map stay the same objects.
     */
    fun deepCopy() = this.copy().apply {
        prefix = this.prefix.toMutableList()
        dftGeckoCfg = this.dftGeckoCfg.copy()
        geckoConfigs = this.geckoConfigs.toMutableMap()
        sampleWhiteList = this.sampleWhiteList.toMutableList()
    }

    /**
     * The environment values are read fresh on each call, and the prefix list prints as, for
     * example, [a, b].
     */
    override fun toString(): String {
        return "{[host]=$host,[region]=${getRegion()},[prefix]=${prefix.toTypedArray().contentToString()}," +
                "[appId]=${getAppId()}," +
                "[appVersion]=${getAppVersion()},[did]=${getDid()}}"
    }
}
