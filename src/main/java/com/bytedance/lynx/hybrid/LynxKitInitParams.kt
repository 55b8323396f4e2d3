/*
 * Collects everything needed to build a Lynx view: modules, behaviors, init data, group, sizing
 * and feature flags. Global props are assembled lazily on first access from device and environment
 * data. After that, setGlobalProps merges caller entries over them, and obtainGlobalProps and
 * globalProps hand out that same mutable map. setLynxGroup records the group name and resolves the
 * group through LynxGroupHolder, while client delegates gather in a list in the order they were
 * added.
 */
package com.bytedance.lynx.hybrid

import android.net.Uri

import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.init.LynxGroupHolder
import com.bytedance.lynx.hybrid.init.LynxKitBase
import com.bytedance.lynx.hybrid.model.LynxInitData
import com.bytedance.lynx.hybrid.model.LynxModuleWrapper
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.service.IKitBridgeService
import com.bytedance.lynx.hybrid.utils.DevicesUtil
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxGroup
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.component.DynamicComponentFetcher

import kotlin.LazyThreadSafetyMode

data class LynxKitInitParams(
        var lynxModules: Map<String, LynxModuleWrapper>? = null,
        var lynxBehaviors: MutableList<Behavior>? = null,
        var initData: LynxInitData? = null,
        var asyncLayoutParam: LynxAsyncLayoutParam? = null,
        var preloadFonts: String? = "",
        override var loadUri: Uri? = null
        ) : IKitInitParam {
    var lynxGroup: LynxGroup? = null
    var lynxGroupName: String? = null
    var dynamicComponentFetcher: DynamicComponentFetcher? = null
    var bid: String? = null
    var lynxWidth: Int? = null
    var lynxHeight: Int? = null
    var fontScale: Float? = null
    var enablePendingJsTask: Boolean = false
    var cacheScreenSize: Boolean = false
    var landscapeScreenSizeAsPortrait: Boolean = false
    var templateData: TemplateData? = null
    var kitBridgeService: IKitBridgeService? = null
    var customInit: (LynxViewBuilder.() -> Unit)? = null
    var enablePrefetch: Boolean = false
    var vaid: String? = null
    var hybridSchemaParams: HybridSchemaParam? = null
    var createViewAsync: Boolean = false
    override var type: HybridKitType = HybridKitType.LYNX
    var resourceLoaderCallback: ResourceLoaderCallback? = null
    var presetWidthSpec: Int? = -1
    var presetHeightSpec: Int? = -1
    var enableJSRuntime : Boolean = true

    // Device and environment info handed to Lynx, built on first use
    private val globalProps: MutableMap<String, Any> by lazy(LazyThreadSafetyMode.NONE) {
        // LynxKitBase.context must be available before the first read. cacheScreenSize is read
        // only at that moment, so changing it afterwards does not affect the stored sizes; pixel
        // values are converted to dp.
        mutableMapOf<String, Any>().apply {
            put("lynxSdkVersion", LynxEnv.inst().lynxVersion)

            put("screenWidth", DevicesUtil.px2dp(
                    DevicesUtil.getScreenWidth(LynxKitBase.context, cacheScreenSize), LynxKitBase.context))
            put("screenHeight", DevicesUtil.px2dp(
                    DevicesUtil.getScreenHeight(LynxKitBase.context, cacheScreenSize), LynxKitBase.context))
            put("statusBarHeight", DevicesUtil.px2dp(DevicesUtil.getStatusBarHeight(LynxKitBase.context), LynxKitBase.context))

            put("deviceModel", DevicesUtil.getModel())
            put("os", DevicesUtil.getPlatform())
            put("osVersion", DevicesUtil.getSystem())
            put("language", DevicesUtil.getLanguage())
            // Base info entries are added last, so a key such as os or language there replaces the
            // device value put above.
            HybridEnvironment.getInstance().baseInfoConfig?.let {
                putAll(it)
            }
        }
    }

    private var lynxClientDelegate: MutableList<LynxViewClient> = ArrayList()

    fun addBehaviours(behaviors: List<Behavior>) {
        // The list is created only when absent; an existing list, possibly one supplied by the
        // caller, is appended to in place.
        if (lynxBehaviors == null) {
            lynxBehaviors = ArrayList()
        }
        lynxBehaviors?.addAll(behaviors)
    }

    fun setLynxGroup(groupName: String, shareGroup: Boolean, enableCanvas: Boolean, preloadJSPaths: Array<String>?, enableDynamicV8: Boolean, enableCanvasOptimization: Boolean?) {
        this.lynxGroupName = groupName
        // Whether an existing group is reused or a new one is made is left to LynxGroupHolder,
        // based on shareGroup and groupName.
        this.lynxGroup = LynxGroupHolder.getOrCreateLynxGroup(shareGroup, groupName, preloadJSPaths, enableCanvas, enableDynamicV8, enableCanvasOptimization)
    }

    override fun setGlobalProps(_globalProps: Map<String, Any>?) {
        // A null map is ignored; otherwise touching globalProps builds the defaults first, then
        // caller entries overwrite any keys with the same name.
        _globalProps?.also {
            globalProps.putAll(it)
        }
    }

    override fun obtainGlobalProps(): Map<String, Any> {
        return globalProps()
    }

    override fun useForest(): Boolean {
        // False when no schema params are set.
        return hybridSchemaParams?.useForest ?: false
    }

    fun globalProps(): MutableMap<String, Any> {
        return globalProps
    }

    fun addLynxClientDelegate(lynxClientDelegate: LynxViewClient) {
        this.lynxClientDelegate.add(lynxClientDelegate)
    }

    fun lynxClientDelegate(): List<LynxViewClient> {
        // Returns the backing list itself, so delegates added later are visible to anyone already
        // holding it.
        return lynxClientDelegate
    }
}
