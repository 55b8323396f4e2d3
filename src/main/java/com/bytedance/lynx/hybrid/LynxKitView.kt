/*
 * All set-up happens in init, in an order that matters: global props, builder, custom init, build,
 * props, clients, then the bridge. load renders a template url, updateData and sendEvent pass
 * straight to the LynxView, and destroy ends the bridge before the view.
 */
package com.bytedance.lynx.hybrid

import android.content.Context
import android.view.View
import com.bytedance.android.monitorV2.lynx.jsb.LynxViewProvider
import com.bytedance.lynx.hybrid.base.HybridKitError
import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import com.bytedance.lynx.hybrid.util.LynxBuilderUtils
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.TemplateData

/**
 * A kit view over the engine's LynxView: the builder comes from the params (with the params'
 * custom init run on it), the params' clients and the bridge are attached, a loaded template is
 * reported to the params' resource callback, and load failures also reach the lifecycle.
 */
class LynxKitView(
    private var url: String,
    private val params: LynxKitInitParams,
    private val hybridContext: HybridContext,
    context: Context,
    private val lifeCycle: IHybridKitLifeCycle?
) : IKitView {
    private val lynxView: LynxView

    init {
        // Written before the builder is made, so the props carry the container id both into the
        // builder and into updateGlobalProps below.
        params.globalProps()["containerID"] = hybridContext.containerId
        val builder = LynxBuilderUtils.initBuilder(params, hybridContext, context)
        // Runs after initBuilder, so a custom step can override anything that initBuilder set.
        params.customInit?.invoke(builder)
        lynxView = builder.build(context)
        lynxView.updateGlobalProps(params.globalProps())
        hybridContext.getDependency(LynxViewProvider::class.java)?.view = lynxView
        params.lynxClientDelegate().forEach { lynxView.addLynxViewClient(it) }
        // A loaded template reaches the resource callback with a new ResourceInfo() built with no
        // arguments.
        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onLoadSuccess() {
                params.resourceLoaderCallback?.loadTemplateReady(ResourceInfo())
            }

            override fun onLoadFailed(message: String?) {
                // this@LynxKitView passes the kit view, not the anonymous client, as the failing
                // view.
                lifeCycle?.onLoadFailed(this@LynxKitView, url, message)
            }
        })
        params.kitBridgeService?.onKitViewCreated(context, this, null)
    }

    override fun getHybridContext(): HybridContext = hybridContext

    override fun realView(): View = lynxView

    override fun load(url: String) {
        // Stored before the check, so even an empty url is kept as the current one.
        this.url = url
        // An empty url reports URLEmptyError through the lifecycle and renders nothing.
        if (url.isEmpty()) {
            lifeCycle?.onLoadFailed(this, url, HybridKitError(HybridErrorConstantCode.URLEmptyError, "url is empty"))
            return
        }
        params.kitBridgeService?.onPageStart(url)
        // Template data comes from initData's templateData first, then params.templateData, then
        // an empty TemplateData.
        lynxView.renderTemplateUrl(url, params.initData?.templateData ?: params.templateData ?: TemplateData.empty())
    }

    override fun updateData(data: Map<String, *>) {
        lynxView.updateData(TemplateData.fromMap(data))
    }

    override fun sendEvent(name: String, params: List<*>?) {
        // Null params are sent as an empty array.
        lynxView.sendGlobalEvent(name, JavaOnlyArray.from(params ?: emptyList<Any?>()))
    }

    override fun destroy() {
        // The bridge service is ended before the view it serves.
        params.kitBridgeService?.onDestroy()
        lynxView.destroy()
    }
}
