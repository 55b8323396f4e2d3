/*
 * Intercepts JavaScript bridge calls that come from one bound view, dispatches them to bridge
 * handlers and reports a monitor event for each outcome. registerIBridges holds the view weakly
 * and fills a ContextProviderFactory with the view's context, the kit view service, the LynxView
 * and a container shell. It then registers handlers from the host proxy's IDL bridges, its regular
 * bridges and an optional extra-bridge function, where the first name registered wins, and finally
 * adds itself to the global interceptor manager. Each handler runs on the main thread, turns the
 * bridge callback into a BridgeResult and calls reportPV, which reads the URL identifier set by
 * setFullUrl.
 */
package com.bytedance.lynxkit.bridge.extend

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import com.bytedance.ies.bullet.core.container.BulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletActivityWrapper
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.kit.bridge.BridgeDataConverterHolder
import com.bytedance.ies.bullet.core.kit.bridge.IIDLGenericBridgeMethod
import com.bytedance.ies.bullet.core.kit.bridge.IEvent
import com.bytedance.ies.bullet.core.kit.bridge.actualHandle
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.IMonitorReportService
import com.bytedance.ies.bullet.service.base.ReportInfo
import com.bytedance.ies.bullet.service.base.bridge.IBridgeMethod
import com.bytedance.ies.bullet.service.base.bridge.IGenericBridgeMethod
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.bullet.service.base.utils.Identifier
import com.bytedance.ies.bullet.service.base.utils.KitType
import com.bytedance.ies.bullet.service.base.utils.getCDN
import com.bytedance.ies.bullet.service.base.utils.removeQuery
import com.bytedance.sdk.bridge.js.delegate.JsCallHandler
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptor
import com.bytedance.sdk.bridge.js.delegate.JsCallInterceptorManager
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext
import com.bytedance.sdk.bridge.lynx.LynxBridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.zenlafen.tasm.LynxView
import com.ss.android.ugc.aweme.bullet.api.IBulletHostProxy
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Calls from the bound view are handed to super.intercept, which is where the handlers added
 * through the inherited registerJsHandler are expected to be found.
 */
class IBridgeRegistryHelper : JsCallInterceptor() {

    /**
     * Held weakly so this helper does not keep the view alive. It is null before registration and
     * after unRegisterIBridges, and intercept then declines every call.
     */
    private var myView: WeakReference<View>? = null
    /**
     * Set only by setFullUrl; until then every report has a null page identifier and the url
     * "Unknown".
     */
    private var urlIdentifier: CustomLoadUriIdentifier? = null

    /**
     * Returning false leaves the call to other interceptors. Names that super.intercept does not
     * handle are reported as failures with the type "unknown", but only for calls from the bound
     * view.
     */
    override fun intercept(name: String, params: JSONObject?, context: JsBridgeContext): Boolean {
        // 只处理来自当前绑定 View 的调用
        myView?.get() ?: return false

        val sourceView = getView(context)
        // Compares by reference, so a call from any other view, or one whose source view resolves
        // to null, is ignored without a report.
        if (sourceView != myView?.get()) return false
        val isHandle = super.intercept(name, params, context)
        if (!isHandle) {
            reportPV(
                name,
                "unknown",
                false
            )
        }
        return isHandle
    }


    /**
     * Lynx contexts reach their view through the provider, which gives null when the provider is
     * missing; all other contexts give their web view.
     */
    private fun getView(context: JsBridgeContext): View? {
        if (context is LynxBridgeContext) {
            return context.lynxViewProvider?.lynxView
        } else {
            return context.webView
        }
    }

    /**
     * Parse errors are swallowed, so an unparsable URL keeps the previous identifier, if there was
     * one.
     */
    fun setFullUrl(fullUrl: String) {
        runCatching {
            val uri = Uri.parse(fullUrl)
            urlIdentifier = CustomLoadUriIdentifier(uri)
        }
    }

    /**
     * Same as the four-argument form, but starts from a new ContextProviderFactory.
     */
    fun registerIBridges(
        context: Context,
        lynxKitViewService: ILynxKitViewService,
        view: View
    ) {
        registerIBridges(context, lynxKitViewService, view, null)
    }
    fun registerIBridges(
        context: Context,
        lynxKitViewService: ILynxKitViewService,
        view: View,
        providerFactory: ContextProviderFactory?
    ) {
        // Rebinding replaces the view that intercept accepts calls from.
        myView = WeakReference(view)
        val contextProviderFactory = providerFactory ?: ContextProviderFactory()
        // Weak holders keep the factory from owning these objects; the as? cast registers null for
        // LynxView when the view is of another kind.
        contextProviderFactory.registerWeakHolder(Context::class.java, view.context)
        contextProviderFactory.registerWeakHolder(ILynxKitViewService::class.java, lynxKitViewService)
        contextProviderFactory.registerWeakHolder(LynxView::class.java, view as? LynxView)
        // The shell is created here, so a view context that is not an Activity makes the cast
        // throw and aborts registration before any handler is added.
        contextProviderFactory.registerHolder(IBulletContainer::class.java, object : BaseKitInstanceShell() {
            override var activityWrapper: IBulletActivityWrapper? = BulletActivityWrapper(
                view.context as Activity
            )

            override val kitView: IKitViewService?
                get() = lynxKitViewService

            // Bridge events are forwarded to the kit view service under the event's own name and
            // params.
            override fun onEvent(event: IEvent) {
                lynxKitViewService?.sendEvent(event.name, event.params)
            }
        })

        // If the service lookup throws, registration stops before any handler is registered and
        // before the interceptor is added, so this helper then intercepts nothing.
        val bridgeService = runCatching {
            ServiceManager.get().getService(IBulletHostProxy::class.java)
        }
        if (bridgeService.isFailure) {
            println("registerIBridges fail with $bridgeService")
            return
        }
        val bridgeServiceTmp = bridgeService.getOrNull()
        // Tracks names that are already taken so sources keep their priority: when the IDL and
        // regular lists both contain "x", only the IDL handler for "x" is registered.
        val registerBridgeNames = ArrayList<String>()
        run {
            // 优先注册 IDLX 规则下的 IBridge
            bridgeServiceTmp?.createIDLBridges(contextProviderFactory)?.forEach {
                // Each bridge is wrapped on its own so one failure does not stop the rest. The
                // name is recorded before registerJsHandler, so a failed registration still blocks
                // later bridges with that name.
                runCatching {
                    if (!registerBridgeNames.contains(it.name)) {
                        registerBridgeNames.add(it.name)
                        registerJsHandler(
                            it.name,
                            transformIGenericBridgeMethod(it)
                        )
                    }
                }
            }
        }
        bridgeServiceTmp?.createBridges(contextProviderFactory)?.forEach {
            runCatching {
                if (!registerBridgeNames.contains(it.name)) {
                    registerBridgeNames.add(it.name)
                    registerJsHandler(it.name, transformIBridgeMethod(it))
                }
            }
        }
        // Applies only if setCreateExtraBridgesFunc was called before registration.
        createExtraBridgesFunc?.invoke(contextProviderFactory)?.forEach {
            runCatching {
                if (!registerBridgeNames.contains(it.name)) {
                    registerBridgeNames.add(it.name)
                    registerJsHandler(it.name, transformIBridgeMethod(it))
                }
            }
        }
        // Added last, so calls are intercepted only once every handler is in place.
        JsCallInterceptorManager.addInterceptor(this)
    }


    private fun transformIBridgeMethod(bridge: IBridgeMethod): JsCallHandler {
        return object : JsCallHandlerInMainThread() {
            override fun invokeInMainThread(params: JSONObject?, context: JsBridgeContext) {
                // Null params become an empty object, and numbers are passed through
                // jsonWithPreciseNumber before the bridge sees them.
                val tmpParam = params ?: JSONObject()
                bridge.handle(JsonUtilHelper.jsonWithPreciseNumber(tmpParam), object : IBridgeMethod.ICallback {
                    // The callback is wrapped, so the failure report is sent even when the
                    // callback throws.
                    override fun onError(code: Int, message: String) {
                        runCatching {
                            val errorInfo = JSONObject()
                            errorInfo.put("error_code", code)
                            context.callback(
                                BridgeResult.createErrorResult(
                                    message,
                                    errorInfo
                                )
                            )
                        }
                        reportPV(
                            bridge.name,
                            "bdlynxbridge",
                            false
                        )
                    }

                    // Writes error_code into the bridge's own data object. This path is not
                    // wrapped, so a throwing callback skips the report.
                    override fun onError(code: Int, message: String, data: JSONObject) {
                        data.put("error_code", code)
                        context.callback(BridgeResult.createErrorResult(message, data))

                        reportPV(
                            bridge.name,
                            "bdlynxbridge",
                            false
                        )
                    }

                    // A callback that throws turns the success report into a failure report.
                    override fun onComplete(data: JSONObject) {
                        val callbackResult = runCatching {
                            context.callback(BridgeResult.createSuccessResult(data, null, true))
                            reportPV(
                                bridge.name,
                                "bdlynxbridge",
                                true
                            )
                        }
                        if (callbackResult.isFailure) {
                            reportPV(
                                bridge.name,
                                "bdlynxbridge",
                                false
                            )
                        }
                    }
                })
            }

            /**
             * Releases the wrapped bridge when called.
             */
            fun onTerminate() {
                // 释放其持有的 IBridge
                bridge.release()
            }
        }
    }

    /**
     * Only IIDLGenericBridgeMethod instances can run; any other generic bridge gets an error
     * result.
     */
    private fun transformIGenericBridgeMethod(bridge: IGenericBridgeMethod): JsCallHandler {
        return object : JsCallHandlerInMainThread() {
            override fun invokeInMainThread(params: JSONObject?, context: JsBridgeContext) {
                val tmpParam = params ?: JSONObject()
                val bridgeInstance = bridge as? IIDLGenericBridgeMethod
                // Non-IDL bridges are answered with error_code 0 and reported as failed "xbridge"
                // calls.
                if (bridgeInstance == null) {
                    val error = JSONObject().apply {
                        put("error_code", 0)
                    }
                    context.callback(
                        BridgeResult.createErrorResult(
                            "bridge is instance IIDLGenericBridgeMethod",
                            error
                        )
                    )
                    reportPV(
                        bridge.name,
                        "xbridge",
                        false
                    )
                    return
                }
                // Input goes from JSONObject to Map, and output goes from Map back to JSONObject.
                // Either converter may be null.
                val jsonConverter: ((Any?, Type) -> Any?)? =
                    BridgeDataConverterHolder.provideTypeConverter(JSONObject::class.java, Map::class.java)
                val mapConverter: ((Any?, Type) -> Any?)? =
                    BridgeDataConverterHolder.provideTypeConverter(Map::class.java, JSONObject::class.java)

                // Uses the bridge's innerClassType, or Any when it is unset. A missing converter
                // or a null result becomes an empty map.
                bridgeInstance.localInputConverter = {
                    jsonConverter?.invoke(it, bridgeInstance.innerClassType ?: Any::class.java) ?: emptyMap<String, Any?>()
                }
                bridgeInstance.localOutputConverter = {
                    mapConverter?.invoke(it, bridgeInstance.innerClassType ?: Any::class.java) ?: emptyMap<String, Any?>()
                }
                bridgeInstance.actualHandle(
                    JsonUtilHelper.jsonWithPreciseNumber(tmpParam),
                    object : IIDLGenericBridgeMethod.ICallback<JSONObject> {
                        override fun onError(code: Int, message: String) {
                            runCatching {
                                context.callback(BridgeResult.createErrorResult(message, JSONObject().apply {
                                    put("error_code", code)
                                }))
                            }
                            reportPV(
                                bridge.name,
                                "xbridge",
                                false
                            )
                        }

                        override fun onError(code: Int, message: String, data: JSONObject) {
                            // apply adds error_code to the caller's data object in place.
                            context.callback(BridgeResult.createErrorResult(message, data.apply {
                                put("error_code", code)
                            }))
                            reportPV(
                                bridge.name,
                                "xbridge",
                                false
                            )
                        }

                        override fun onComplete(data: JSONObject) {
                            runCatching {
                                context.callback(BridgeResult.createSuccessResult(data, null, true))
                                reportPV(
                                    bridge.name,
                                    "xbridge",
                                    true
                                )
                            }.onFailure {
                                reportPV(
                                    bridge.name,
                                    "xbridge",
                                    false
                                )
                            }
                        }
                    })
            }

            fun onTerminate() {
                // 释放其持有的 IBridge
                bridge.release()
            }
        }
    }

    /**
     * Gives reports a page identity taken from the URL passed to setFullUrl.
     */
    class CustomLoadUriIdentifier(private val uri: Uri) : Identifier() {
        override fun getFullUrl(): String {
            return uri.toString()
        }

        override fun getIdentifierUrl(): String {
            return runCatching {
                val channel = uri.getQueryParameter("channel")
                val bundle = uri.getQueryParameter("bundle")
                if (channel.isNullOrEmpty() || bundle.isNullOrEmpty()) {
                    uri.getCDN()?.let { Uri.parse(it).removeQuery() }
                } else {
                    Uri.Builder().scheme("lynxview").authority(channel).path(bundle).build().toString()
                }
            }.getOrNull() ?: ""
        }

        override fun getKitType(): KitType = KitType.LYNX

        override fun getRawUri(): Uri {
            return uri
        }
    }

    /**
     * The handlers stay registered on this instance, but without the interceptor or the view no
     * calls reach them.
     */
    fun unRegisterIBridges() {
        JsCallInterceptorManager.removeInterceptor(this)
        myView = null
    }

    /**
     * Sends nothing when no IMonitorReportService is registered.
     */
    internal fun reportPV(methodName: String, bridgeType: String, result: Boolean) {
        val monitorReportService = ServiceCenter.instance().get(IMonitorReportService::class.java)
        monitorReportService?.apply {
            val reportInfo = ReportInfo(
                channel = "bdx_monitor_bridge_pv",
            )
            reportInfo.pageIdentifier = urlIdentifier
            // callback_thread reflects the thread reportPV runs on, while call_thread is fixed to
            // "main".
            val jsThread = if (Looper.myLooper() == Looper.getMainLooper()) {
                "main"
            } else {
                "child"
            }
            reportInfo.category = JSONObject().apply {
                put("method_name", methodName)
                put("_full_url", urlIdentifier?.fullUrl)
                put("type", bridgeType)
                put("call_thread", "main")
                put("callback_thread", jsThread)
                // 1 means success and -1 means failure.
                put("result", if (result) 1 else -1)
            }
            reportInfo.url = urlIdentifier?.identifierUrl ?: "Unknown"
            reportInfo.platform = "lynx"
            reportInfo.highFrequency = true
            reportInfo.common = JSONObject().apply {
                put("platform", 3)
            }
            report(reportInfo)
        }
    }

    /**
     * On the main thread it handles the call inline. From any other thread it posts to the shared
     * main handler, so invoke returns before the bridge runs.
     */
    abstract class JsCallHandlerInMainThread : JsCallHandler {
        override fun invoke(params: JSONObject?, context: JsBridgeContext) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                invokeInMainThread(params, context)
            } else {
                mainHandler.post {
                    invokeInMainThread(params, context)
                }
            }
        }

        abstract fun invokeInMainThread(params: JSONObject?, context: JsBridgeContext)
    }

    /**
     * Read only inside registerIBridges, so setting it later has no effect on bridges that are
     * already registered.
     */
    private var createExtraBridgesFunc: ((ContextProviderFactory) -> List<IBridgeMethod>)? = null

    fun setCreateExtraBridgesFunc(func: (ContextProviderFactory) -> List<IBridgeMethod>) {
        createExtraBridgesFunc = func
    }

    companion object {
        /**
         * One main-looper handler is shared by all handlers of every instance.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
