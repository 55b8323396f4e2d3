/*
 * Ties an LynxBDXBridge to a Lynx view across the view's lifecycle. onLynxViewPreInit must run
 * first to create the bridge and set it up on the builder; until then every mBridge call is
 * skipped. onKitViewCreated publishes this object as the kit's HybridBridge, loads finders and
 * auth filters onto the bridge, and binds it to the LynxView. onDestroy releases everything after
 * a delay.
 */
package com.bytedance.lynx.hybrid.bridge.cn

import android.content.Context
import android.os.Handler
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.base.SessionInfo
import com.bytedance.lynx.hybrid.service.IBridgeRegistry
import com.bytedance.lynx.hybrid.service.IKitBridgeService
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBDXBridge
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import org.json.JSONObject

class LynxBridgeService : HybridBridge(), IKitBridgeService {
    private var mBridge: LynxBDXBridge? = null
    /**
     * Filled by setCustomMethodFinder and the kit's registry; finders reach the bridge only in
     * onKitViewCreated, so ones added afterwards are not applied.
     */
    private val methodFinders = mutableListOf<MethodFinder>()
    private var mRegister: IBridgeRegistry? = null

    override fun onContextRefreshed(context: Context) {
        super.onContextRefreshed(context)
    }

    override fun setBridgeRegister(registry: IBridgeRegistry) {
        this.mRegister = registry
    }

    override fun onLoadResource(url: String) {
    }

    override fun shouldOverrideUrlLoading(url: String?): Boolean {
        return false
    }

    override fun setBridgeRunInBackGroundExecutor(customExecutors: ExecutorService) {

    }

    override fun onPageStart(url: String) {

    }

    @Deprecated("This method is supported only in hybrid-bridge", replaceWith = ReplaceWith("sendEvent(name: String, params: Map<String, Any?>?)"))
    override fun sendEvent(name: String, params: JSONObject?) {
        // Always throws; only the Map overload forwards events to the bridge.
        throw Exception("This method is supported only in hybrid-bridge")
    }

    override fun sendEvent(name: String, params: Map<String, Any>?) {
        mBridge?.sendJSEvent(name, params)
    }

    override fun <T> registerObject(clazz: Class<T>, t: T?) {
        mBridge?.registerService(clazz, t)
    }

    override fun setCustomMethodFinder(list: List<MethodFinder>) {
        this.methodFinders.addAll(list)
    }

    override fun getBDXBridge(): LynxBDXBridge? {
        return mBridge
    }

    private var mKitView: WeakReference<IKitView>? = null

    override fun onKitViewCreated(context: Context, kitView: IKitView, sessionInfo: SessionInfo?) {
        kitView.hybridContext.putDependency(HybridBridge::class.java, this)
        mRegister?.onRegisterBridge(kitView, context, sessionInfo)
        val bridgeInfoRegistry = kitView.hybridContext.getDependency(IBridgeInfoRegistry::class.java)
        // Registry finders join those set earlier through setCustomMethodFinder, and all of them
        // are applied together on the next line.
        bridgeInfoRegistry?.customBridgeMethods?.forEach { methodFinders.add(it) }
        bridgeInfoRegistry?.authFilters?.forEach { mBridge?.addAuthenticator(it) }
        methodFinders.forEach { mBridge?.addCustomMethodFinder(it) }
        // A kit view without a real view throws here, before the bridge is bound and before
        // mKitView is recorded.
        val realView = kitView.realView() ?: throw NullPointerException()
        if (realView is LynxView) {
            mBridge?.init(realView)
        }
        mKitView = WeakReference(kitView)
    }

    override fun onLynxViewPreInit(context: Context, builder: Any?, containerId: String?) {
        // Only a LynxViewBuilder creates a bridge; any other builder leaves mBridge unchanged.
        if (builder is LynxViewBuilder) {
            mBridge = LynxBDXBridge(context, containerId ?: "")
            mBridge?.setup(builder)
        }
    }

    override fun onDestroy() {
        val handler = Handler()
        // Release and unregister run 100 ms later on this thread's looper, and unregistering is
        // skipped if the kit view was already collected.
        handler.postDelayed({
            mBridge?.release()
            mKitView?.get()?.let {
                mRegister?.onUnRegisterBridge(it)
            }
        }, 100)
    }
}
