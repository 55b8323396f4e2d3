/*
 * Bundles the per-feature configuration objects a hybrid container is set up with into one
 * read-only holder. Only the base info is required; every other part is nullable and stays null
 * unless its Builder setter is called before build. The private constructor means instances come
 * only from Builder.build, either directly or through the companion build, which runs the caller's
 * lambda on a fresh Builder and then builds it.
 */
package com.bytedance.lynx.hybrid

import com.bytedance.lynx.hybrid.base.BaseInfoConfig
import com.bytedance.lynx.hybrid.base.IBridgeConfig
import com.bytedance.lynx.hybrid.base.ILynxConfig
import com.bytedance.lynx.hybrid.base.IPrefetchConfig
import com.bytedance.lynx.hybrid.base.IResourceConfig
import com.bytedance.lynx.hybrid.base.IWebConfig
import com.bytedance.lynx.hybrid.base.LogConfig
import com.bytedance.lynx.hybrid.base.MonitorConfig

open class HybridConfig private constructor(
        val baseInfoConfig: BaseInfoConfig,
        val monitorConfig: MonitorConfig?,
        val lynxConfig: ILynxConfig?,
        val resourceConfig: IResourceConfig?,
        val webConfig: IWebConfig?,
        val bridgeConfig: IBridgeConfig?,
        val logConfig: LogConfig?,
        val prefetchConfig: IPrefetchConfig?

) {

    /**
     * Each setter overwrites the previous value, so the last call wins and passing null clears
     * that part again; setters return Unit, so they cannot be chained.
     */
    class Builder(private val baseInfoConfig: BaseInfoConfig) {
        private var monitorConfig: MonitorConfig? = null
        private var lynxConfig: ILynxConfig? = null
        private var resourceConfig: IResourceConfig? = null
        private var webConfig: IWebConfig? = null
        private var bridgeConfig: IBridgeConfig? = null
        private var logConfig: LogConfig? = null
        private var prefetchConfig: IPrefetchConfig? = null

        fun setLynxConfig(lynxConfig: ILynxConfig?) {
            this.lynxConfig = lynxConfig
        }

        fun setResourceConfig(resourceConfig: IResourceConfig?) {
            this.resourceConfig = resourceConfig
        }

        fun setWebConfig(webConfig: IWebConfig?) {
            this.webConfig = webConfig
        }

        fun setBridgeConfig(bridgeConfig: IBridgeConfig?) {
            this.bridgeConfig = bridgeConfig
        }

        fun setMonitorConfig(monitorConfig: MonitorConfig?) {
            this.monitorConfig = monitorConfig
        }

        fun setLogConfig(logConfig: LogConfig?) {
            this.logConfig = logConfig
        }

        fun setPrefetchConfig(prefetchConfig: IPrefetchConfig?) {
            this.prefetchConfig = prefetchConfig
        }

        /**
         * Copies the current fields into a new HybridConfig; the Builder stays usable, so later
         * setters and another build give a separate instance.
         */
        fun build(): HybridConfig {
            return HybridConfig(
                    baseInfoConfig,
                    monitorConfig,
                    lynxConfig,
                    resourceConfig,
                    webConfig,
                    bridgeConfig,
                    logConfig,
                    prefetchConfig
            )
        }
    }

    companion object {
        /**
         * Allows HybridConfig.build(base) { setLynxConfig(x) } with the setters called on the
         * Builder receiver; apply returns that Builder, so build runs after the block.
         */
        fun build(baseInfoConfig: BaseInfoConfig, block: Builder.() -> Unit): HybridConfig {
            return Builder(baseInfoConfig).apply(block).build()
        }
    }
}
