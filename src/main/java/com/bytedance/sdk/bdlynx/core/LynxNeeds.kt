/*
 * Defaults a host may override: native libraries through System.loadLibrary, no custom template
 * provider, the navigation module alone under its NAME key, no behaviors, and prop-setter checking
 * on.
 */
package com.bytedance.sdk.bdlynx.core

import android.content.Context
import com.bytedance.sdk.bdlynx.navigator.BDLynxNavigationModule
import com.zenlafen.jsbridge.LynxModule
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.provider.AbsTemplateProvider

/**
 * What the host may hand the engine's start; each has a default.
 */
interface LynxNeeds {
    /**
     * The default ignores context, and it throws UnsatisfiedLinkError when the library cannot be
     * found.
     */
    fun libraryLoader(context: Context, libName: String) {
        System.loadLibrary(libName)
    }

    /**
     * Null: DefaultTemplateProvider loads template urls through the network ability.
     */
    fun templateProvider(): AbsTemplateProvider? = null

    fun lynxModules(): Map<String, Class<out LynxModule>> =
        mapOf(BDLynxNavigationModule.NAME to BDLynxNavigationModule::class.java)

    fun behaviors(): List<Behavior> = emptyList()

    fun isCheckPropsSetter(): Boolean = true
}
