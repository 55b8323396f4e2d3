/*
 * Assembles a LynxViewBuilder from a LynxKitInitParams and a HybridContext. initBuilder works in a
 * fixed order: sizing specs, optional async layout, module and behavior registration, font scale,
 * dynamic component fetcher, screen size, bridge pre-init, resource providers and JS flags. It
 * returns the configured builder to the caller. It also writes shared state: the LynxViewProvider
 * goes into hybridContext as a dependency, and the created bridge service goes onto
 * param.kitBridgeService. Async-layout settings pass through useAsyncLayout, which maps an integer
 * id to a rendering thread strategy via getStrategyById.
 */
package com.bytedance.lynx.hybrid.util

import android.content.Context
import android.view.View

import com.bytedance.android.monitorV2.lynx.jsb.LynxViewMonitorModule
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewProvider
import com.bytedance.lynx.hybrid.LynxAsyncLayoutParam
import com.bytedance.lynx.hybrid.LynxKitInitParams
import com.bytedance.lynx.hybrid.init.LynxKitBase
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.resource.DefaultDynamicComponentFetcher
import com.bytedance.lynx.hybrid.resource.ExternalJSProvider
import com.bytedance.lynx.hybrid.resource.LynxKitI18nProvider
import com.bytedance.lynx.hybrid.resourcex.ResourceWrapper
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.service.impl.HybridService
import com.bytedance.lynx.hybrid.utils.DevicesUtil
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.ThreadStrategyForRendering
import com.zenlafen.tasm.navigator.NavigationModule

/**
 * Holds no state, so each initBuilder call produces an independent builder.
 */
object LynxBuilderUtils {
    fun initBuilder(param: LynxKitInitParams, hybridContext: HybridContext, context: Context): LynxViewBuilder {

        val builder = LynxViewBuilder()
        val resourceService = ResourceWrapper.getResourceService(hybridContext)

        param.lynxGroup?.let {
            builder.setLynxGroup(it)
        }
        // When only one of lynxWidth or lynxHeight is set, the other becomes an UNSPECIFIED spec
        // of size 0. For example, width 300 with no height gives EXACTLY 300 by UNSPECIFIED 0.
        if (param.lynxWidth != null || param.lynxHeight != null) {
            val width = param.lynxWidth?.let { width ->
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            } ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

            val height = param.lynxHeight?.let { height ->
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
            } ?: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            builder.setPresetMeasuredSpec(width, height)
        }
        // This runs after the block above, so when both preset specs differ from -1 they replace
        // any specs derived from lynxWidth and lynxHeight. A null spec also passes the -1 check
        // and then throws at the non-null assertion.
        if (param.presetWidthSpec != -1 && param.presetHeightSpec != -1) {
            builder.setPresetMeasuredSpec(param.presetWidthSpec!!, param.presetHeightSpec!!)
        }

        param.asyncLayoutParam?.let { useAsyncLayout(builder, it) }

        builder.registerModule(NavigationModule.NAME, NavigationModule::class.java, null)

        val viewProvider = LynxViewProvider()
        // The same viewProvider instance is given to the monitor module and stored in
        // hybridContext, so both refer to one provider.
        builder.registerModule("hybridMonitor", LynxViewMonitorModule::class.java, viewProvider)
        hybridContext.putDependency(LynxViewProvider::class.java, viewProvider)

        param.lynxModules?.let {
            for ((k, v) in it) {
                builder.registerModule(k, v.clz, v.moduleParams)
            }
        }
        param.lynxBehaviors?.let { builder.addBehaviors(it) }

        // A zero or negative scale is ignored, leaving the builder's own font scale in place.
        param.fontScale?.let {
            if (it > 0) {
                builder.setFontScale(it)
            }
        }

        builder.setDynamicComponentFetcher(param.dynamicComponentFetcher ?: DefaultDynamicComponentFetcher(hybridContext))

        // set create view async
        builder.setEnableCreateViewAsync(param.createViewAsync)

        // Screen size is read from LynxKitBase.context, not the context argument. Width and height
        // are swapped only when the device is landscape and landscapeScreenSizeAsPortrait is true,
        // so a 2400x1080 landscape screen is passed as 1080x2400.
        if (DevicesUtil.isScreenPortrait(LynxKitBase.context) || !param.landscapeScreenSizeAsPortrait) {
            builder.setScreenSize(
                DevicesUtil.getScreenWidth(LynxKitBase.context, param.cacheScreenSize),
                DevicesUtil.getScreenHeight(LynxKitBase.context, param.cacheScreenSize)
            )
        } else {
            // In landscape with landscapeScreenSizeAsPortrait on, the screen width and height
            // values are passed in swapped order, as in portrait.
            builder.setScreenSize(
                DevicesUtil.getScreenHeight(LynxKitBase.context, param.cacheScreenSize),
                DevicesUtil.getScreenWidth(LynxKitBase.context, param.cacheScreenSize)
            )
        }


        // The bridge factory is looked up by hybridContext.bidFrom. If none is registered,
        // pre-init is skipped and kitBridgeService becomes null.
        val bridgeService = HybridService.instance().get(
            hybridContext.bidFrom,
            IBridgeService::class.java
        )?.createBridgeService()
        if (bridgeService != null) {
            // The cast requires globalProps to hold a String under containerID and throws if the
            // key is missing or holds another type.
            bridgeService.onLynxViewPreInit(
                context, builder, param.globalProps()["containerID"] as String
            )
        }

        // This is assigned even when null, replacing any earlier service on param.
        param.kitBridgeService = bridgeService

        builder.setResourceProvider("I18N_TEXT", LynxKitI18nProvider(resourceService, hybridContext))
        // provider for external JS sources
        builder.setResourceProvider("EXTERNAL_JS_SOURCE", ExternalJSProvider(resourceService, hybridContext) )
        // Only true is forwarded; false leaves the builder's setting untouched.
        if (param.enablePendingJsTask) {
            builder.setEnablePendingJsTask(param.enablePendingJsTask)
        }
        // Only false is forwarded, so the builder's own setting applies when the runtime is
        // enabled.
        if (!param.enableJSRuntime) {
            builder.setEnableJSRuntime(param.enableJSRuntime)
        }

        return builder
    }
    private fun useAsyncLayout(lynxViewBuilder: LynxViewBuilder, params: LynxAsyncLayoutParam) {
        // A null presetSafePoint turns the layout safepoint off.
        val presetSafePoint = params.presetSafePoint ?: false
        lynxViewBuilder.setEnableLayoutSafepoint(presetSafePoint)
        lynxViewBuilder.setThreadStrategyForRendering(getStrategyById(params.threadStrategy))
    }

    /**
     * Compares id with each strategy's id() in turn; a null or unmatched id falls back to
     * ALL_ON_UI.
     */
    private fun getStrategyById(id: Int?): ThreadStrategyForRendering {
        return when(id) {
            ThreadStrategyForRendering.ALL_ON_UI.id() -> {
                ThreadStrategyForRendering.ALL_ON_UI
            }
            ThreadStrategyForRendering.MOST_ON_TASM.id() -> {
                ThreadStrategyForRendering.MOST_ON_TASM
            }
            ThreadStrategyForRendering.PART_ON_LAYOUT.id() -> {
                ThreadStrategyForRendering.PART_ON_LAYOUT
            }
            ThreadStrategyForRendering.MULTI_THREADS.id() -> {
                ThreadStrategyForRendering.MULTI_THREADS
            }
            else -> {
                ThreadStrategyForRendering.ALL_ON_UI
            }
        }
    }
}
