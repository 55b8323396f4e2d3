/*
 * setHybridConfig must come first: it stores the config and the application and shares them
 * through HybridEnvironment and LynxKitBase, and initLynxKit throws without it. initLynxKit then
 * starts or configures the engine's LynxEnv from the config's LynxConfig. createKitView builds a
 * LynxKitView whose params live in the HybridContext, where both overloads look for them.
 */
package com.bytedance.lynx.hybrid

import android.app.Application
import android.content.Context
import android.net.Uri
import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.bridge.HybridBridgeService
import com.bytedance.lynx.hybrid.init.LynxConfig
import com.bytedance.lynx.hybrid.init.LynxKitBase
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.service.impl.HybridService
import com.zenlafen.tasm.LynxEnv

/**
 * The kit's entry: takes the config, starts the engine part, and makes kit views.
 */
object HybridKit {
    @Volatile
    private var hybridConfig: HybridConfig? = null
    private var application: Application? = null

    /**
     * Shares the context and base info with the whole kit and registers the bridge service each
     * new view takes its bridge from.
     */
    fun setHybridConfig(config: HybridConfig, context: Application) {
        hybridConfig = config
        application = context
        HybridEnvironment.getInstance().context = context
        HybridEnvironment.getInstance().baseInfoConfig = config.baseInfoConfig
        LynxKitBase.context = context
        HybridService.instance().bind(HybridService.DEFAULT_BID, IBridgeService::class.java, HybridBridgeService(config.bridgeConfig))
    }

    /**
     * Starts the engine with the lynx config, unless another module starts it, then adds the
     * config's global behaviors and modules to it.
     */
    fun initLynxKit() {
        val config = hybridConfig ?: throw IllegalStateException("call setHybridConfig first")
        // A lynxConfig of any other type returns quietly and leaves the engine untouched.
        val lynxConfig = config.lynxConfig as? LynxConfig ?: return
        val env = LynxEnv.inst()
        // With initLynxFromOther set, init is left to another module, but the settings below are
        // still applied to the engine it started.
        if (!lynxConfig.initLynxFromOther) {
            env.init(application, lynxConfig.libraryLoader, lynxConfig.templateProvider, null, null)
        }
        env.setCheckPropsSetter(lynxConfig.isCheckPropsSetter)
        env.enableLynxDebug(LynxKitBase.isDebug)
        // When devtoolOuterControl is set, devtool is left to outside code, while Lynx debug still
        // follows isDebug.
        if (!LynxKitBase.devtoolOuterControl) {
            env.enableDevtool(LynxKitBase.isDebug)
        }
        env.addBehaviors(lynxConfig.globalBehaviors)
        lynxConfig.globalModules.forEach { (name, module) -> env.registerModule(name, module.clz, module.moduleParams) }
        application?.let { lynxConfig.canvasConfig?.init(it, lynxConfig.libraryLoader) }
        // Runs last, so the hook sees the env with every step above already applied.
        lynxConfig.additionInit(env)
    }

    /**
     * A view for the url, built from the LynxKitInitParams in the context's hybridParams (plain
     * params when there are none).
     */
    fun createKitView(url: String, hybridContext: HybridContext, context: Context, lifeCycle: IHybridKitLifeCycle?): IKitView {
        // If the params are missing or are not LynxKitInitParams, plain params for the url replace
        // them and are stored back, so later reads of hybridParams get the same object.
        val params = hybridContext.hybridParams as? LynxKitInitParams
                ?: LynxKitInitParams(loadUri = Uri.parse(url)).also { hybridContext.hybridParams = it }
        return LynxKitView(url, params, hybridContext, context, lifeCycle)
    }

    fun createKitView(scheme: HybridSchemaParam, hybridContext: HybridContext, context: Context, lifeCycle: IHybridKitLifeCycle?): IKitView {
        val params = hybridContext.hybridParams as? LynxKitInitParams
                ?: LynxKitInitParams(loadUri = Uri.parse(scheme.url)).also { hybridContext.hybridParams = it }
        // These settings reach the view only because the url overload finds this same params
        // object in hybridParams.
        params.hybridSchemaParams = scheme
        params.enableJSRuntime = scheme.enableJSRuntime
        return createKitView(scheme.url, hybridContext, context, lifeCycle)
    }
}
