package com.bytedance.lynx.service.impl

import android.content.Context
import com.bytedance.lynx.hybrid.HybridKit
import com.bytedance.lynx.hybrid.IKitInitParam
import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.service.LynxServiceInitializer
import com.bytedance.lynx.service.api.ILynxKitService
import com.bytedance.lynx.service.model.ILynxKitInitParam
import com.bytedance.lynx.service.model.LynxServiceConfig

class LynxServiceImpl : ILynxKitService {

    fun initLynxService(config: LynxServiceConfig) {
        LynxServiceInitializer.initialize(config)
    }

    override fun ensureInitializeLynxService() {
        LynxServiceInitializer.ensureInitialize()
    }

    fun createKitView(
        scheme: HybridSchemaParam,
        hybridContext: HybridContext,
        context: Context,
        lifeCycle: IHybridKitLifeCycle?,
    ): IKitView {
        // Replaces the wrapper with the LynxKitInitParams it wraps before handing off to
        // HybridKit. Params that are not a LynxKitInitParamWrapper (plain params, or params
        // already unwrapped by an earlier call) are kept as they are.
        hybridContext.hybridParams = (hybridContext.hybridParams as? LynxKitInitParamWrapper)?.getLynxKitInitParams() ?: hybridContext.hybridParams
        return HybridKit.createKitView(
            scheme,
            hybridContext,
            context,
            lifeCycle,
        )
    }

    override fun createKitView(
        url: String,
        hybridContext: HybridContext,
        context: Context,
        lifeCycle: IHybridKitLifeCycle?,
    ): IKitView {
        // Same unwrapping as the scheme overload; a value that is not a wrapper is kept.
        hybridContext.hybridParams = (hybridContext.hybridParams as? LynxKitInitParamWrapper)?.getLynxKitInitParams() ?: hybridContext.hybridParams
        return HybridKit.createKitView(
            url,
            hybridContext,
            context,
            lifeCycle
        )
    }

    /**
     * Each call returns a new wrapper around a fresh LynxKitInitParams, so instances share no
     * state.
     */
    override fun getLynxKitInitParamsInstance(): ILynxKitInitParam {
        return LynxKitInitParamWrapper()
    }
}
