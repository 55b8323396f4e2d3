/*
 * Configures a Lynx kit for Cube pages: it returns the given init params and render callback,
 * registers no extra Lynx modules, and wires a LynxBDXBridge into the view. The bridge is created
 * in injectLynxBuilder and filled in onLynxViewCreated, so that order is required; later bridge
 * calls are null-safe and do nothing if injection never ran. Global props merge the base set with
 * values from putCustomGlobalProps.
 */
package com.bytedance.ies.ugc.aweme.cube.delegate

import android.content.Context
import android.view.View
import com.bytedance.ies.bullet.core.kit.service.IBridgeService
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.lynx.LynxKitInitParams
import com.bytedance.ies.bullet.lynx.LynxRenderCallback
import com.bytedance.ies.bullet.lynx.impl.DefaultLynxDelegate
import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeSettings
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBDXBridge
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder

class PoiLynxDelegate(
    val ctx: Context,
    service: BaseBulletService,
    context: IServiceToken,
    private val lynxKitInitParams: LynxKitInitParams?,
    private val lynxRenderCallback: LynxRenderCallback
) : DefaultLynxDelegate(service, context) {

    var lynxBDXBridge: LynxBDXBridge? = null

    /**
     * Accumulates across calls to putCustomGlobalProps; putting an existing key again replaces its
     * earlier value.
     */
    private var customGlobalProps: MutableMap<String, Any> = mutableMapOf()

    override fun provideLynxInitParams(): LynxKitInitParams {
        // A fresh default is built on every call when no params were passed in.
        return lynxKitInitParams ?: LynxKitInitParams()
    }

    override fun provideRenderCallback(): LynxRenderCallback {
        return lynxRenderCallback
    }

    override fun createLynxModule(): Map<String, LynxModuleWrapper>? {
        return mutableMapOf()
    }

    override fun injectLynxBuilder(viewBuilder: LynxViewBuilder) {
        // 注入jsb框架
        val sessionId = lynxKitInitParams?.sessionId ?: ""
        lynxBDXBridge = LynxBDXBridge(ctx, sessionId)
        lynxBDXBridge?.setup(viewBuilder)
    }

    override fun onLynxViewCreated(view: View) {
        if (view !is LynxView) return

        // Same session id as in injectLynxBuilder, so the method finders and the registered
        // provider factory belong to the session the bridge was created for.
        val sessionId = lynxKitInitParams?.sessionId ?: ""
        val providerFactory = ContextProviderManager.getProviderFactory(sessionId)

        service.getService(IBridgeService::class.java)
            ?.createMethodFinder(providerFactory)
            ?.forEach { methodFinder ->
                lynxBDXBridge?.addCustomMethodFinder(methodFinder as MethodFinder)
            }

        // 初始化jsb框架
        lynxBDXBridge?.init(view)
        // 注册runtime容器上下文
        lynxBDXBridge?.registerService(ContextProviderFactory::class.java, providerFactory)
    }

    override fun release(kitViewService: IKitViewService) {
        super.release(kitViewService)
        // The bridge is released here only when this setting returns false.
        if (!CubeSettings.enableJsbReleaseOpt()) {
            lynxBDXBridge?.release()
        }
    }

    fun putCustomGlobalProps(props: Map<String, Any>) {
        customGlobalProps.putAll(props)
    }

    override fun generateGlobalProps(): MutableMap<String, Any> {
        // Built fresh on each call with the base props first, so custom keys win: base theme=light
        // plus custom theme=dark gives theme=dark.
        return mutableMapOf<String, Any>().apply {
            putAll(super.generateGlobalProps())
            putAll(customGlobalProps)
        }
    }
}
