/*
 * Hook for a host that starts the engine itself. It receives every piece that BDLynxEnv prepared
 * (loaders, behaviors, template provider, modules and debug flag), plus a nullable application and
 * an untyped extra.
 */
package com.bytedance.sdk.bdlynx.core

import android.app.Application
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.behavior.BehaviorBundle
import com.zenlafen.tasm.provider.AbsTemplateProvider
import com.zenlafen.tasm.ui.image.FrescoBackgroundImageLoader

/**
 * Set by a host that starts the engine itself; BDLynxEnv then hands it all it would have used.
 */
interface BDLynxEnvInitializer {
    fun initialize(
        context: Application?,
        libraryLoader: INativeLibraryLoader,
        behaviorBundle: BehaviorBundle,
        templateProvider: AbsTemplateProvider,
        extra: Any?,
        modules: Map<String, Class<out LynxModule>>,
        backgroundImageLoader: FrescoBackgroundImageLoader,
        debuggable: Boolean
    )
}
