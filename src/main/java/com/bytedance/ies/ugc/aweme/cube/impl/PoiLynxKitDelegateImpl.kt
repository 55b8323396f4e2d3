/*
 * Hosts a Lynx kit view for POI pages and manages its lifecycle. The constructor wires everything
 * up: a fan-out for resource-loader callbacks and a fan-out for view-client callbacks, a kit view
 * created through the service token, and context providers registered under the Bullet session id.
 * Callers then run config() to set the URL, init data and global props. After that, load() moves
 * the status from INIT to LOADING once, and the view-client callbacks later set SUCCESS or FAIL.
 * Timing fields filled in by several callbacks are reported together at first screen. destroy()
 * runs its work only once, reports the exit status, and frees the session registrations either
 * there or on the runtime-destroy callback, depending on a setting.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import com.bytedance.ies.bullet.core.BulletContext
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.core.IBulletLifeCycle
import com.bytedance.ies.bullet.core.container.IBulletContainer
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.lynx.LynxKitInitParams
import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.lynx.LynxKitView
import com.bytedance.ies.bullet.lynx.model.LynxInitData
import com.bytedance.ies.bullet.service.base.BulletLogger
import com.bytedance.ies.bullet.service.base.ResourceInfo
import com.bytedance.ies.bullet.service.base.api.BaseServiceContext
import com.bytedance.ies.bullet.service.base.api.BaseServiceToken
import com.bytedance.ies.bullet.service.base.api.LogLevel
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.bullet.service.sdk.SchemaConfig
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.cube.PoiLynxKitSettings
import com.bytedance.ies.ugc.aweme.cube.api.PoiLynxKitConfig
import com.bytedance.ies.ugc.aweme.cube.api.debug.CubeLynxTagData
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxViewClient
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiResourceLoaderCallback
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxError
import com.bytedance.ies.ugc.aweme.cube.api.model.DelegateStatus
import com.bytedance.ies.ugc.aweme.cube.bridge.NativeModuleCollector
import com.bytedance.ies.ugc.aweme.cube.debug.CubeLynxTagView
import com.bytedance.ies.ugc.aweme.cube.delegate.PoiCubeContainer
import com.bytedance.ies.ugc.aweme.cube.delegate.PoiLynxDelegate
import com.bytedance.ies.ugc.aweme.cube.delegate.PoiLynxViewClientDelegate
import com.bytedance.ies.ugc.aweme.cube.delegate.PoiResourceLoaderCallbackDelegate
import com.bytedance.ies.ugc.aweme.cube.eventcenter.EventDataJsonConverter
import com.bytedance.ies.ugc.aweme.cube.eventcenter.PoiLynxEventCenter
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeSettings
import com.bytedance.ies.ugc.aweme.cube.mob.PoiLynxKitMonitor
import com.bytedance.ies.ugc.aweme.cube.mob.PoiLynxKitReportInfo
import com.bytedance.ies.ugc.aweme.cube.mob.PoiLynxKitUrlHandler
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.ThreadStrategyForRendering
import com.ss.android.ugc.aweme.bullet.events.BulletBroadCastEvent
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.location.SimpleLocationHelper
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Built only through newInstance. The context is held weakly, so each contextRef.get() in the
 * initializers and init block may already return null, and then the steps that need it are
 * skipped.
 */
internal class PoiLynxKitDelegateImpl private constructor(
    private val contextRef: WeakReference<Context>,
    private val enterFrom: String?,
    injectCustomLynxKitInitParams: ((LynxKitInitParams) -> Unit)?
) : IPoiLynxKitDelegate {

    /**
     * Captures the context present at construction. Its extra map later carries the init params so
     * the kit service can read them when it creates the view.
     */
    private val serviceContext = BaseServiceContext(contextRef.get(), AppContextManager.isDebug())
    private val serviceToken = BaseServiceToken("bid_poi", serviceContext)
    /**
     * Atomic so that load() (compareAndSet) and destroy() (getAndSet) each win their transition at
     * most once, even across threads.
     */
    private var delegateStatus = AtomicReference(DelegateStatus.INIT)

    private var lynxKitInitParams: LynxKitInitParams? = null

    private var lynxKitView: LynxKitView? = null
    /**
     * Collects every IPoiLynxViewClient added through addLynxViewClient; it is attached to the
     * real view once, during init.
     */
    private val lynxViewClientDelegate = PoiLynxViewClientDelegate()

    /**
     * Collects the resource-loader callbacks; it is handed to PoiLynxDelegate, which drives it
     * during template loading.
     */
    private val resourceLoaderCallbackDelegate = PoiResourceLoaderCallbackDelegate()

    /**
     * Property initializers run in declaration order before init, so the session id is ready when
     * init copies it into the init params and the provider registration.
     */
    private val bulletContext = generateBulletContext()

    /**
     * Set by config(); load() reads its url and readTemplateCallback, and the reports read its
     * url.
     */
    var config: PoiLynxKitConfig? = null
    /**
     * Set when the template resource is ready and cleared on destroy; the debug tag view reads its
     * version.
     */
    var resourceInfo: ResourceInfo? = null
        private set

    // 记录上一次的视图尺寸
    private var lastWidth: Int = 0
    /**
     * Both start at 0, so the first layout pass with a real size, say 1080x600, counts as a
     * change.
     */
    private var lastHeight: Int = 0
    private var onSizeChangedListener: (() -> Unit)? = null
    /**
     * Fires on every layout pass of the real view; handleSizeChanged filters out passes that keep
     * the same size.
     */
    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            handleSizeChanged()
        }
    }

    // #################关键时间点##############################
    // 调用load()开始加载的时间点
    private var startLoadTime: Long = 0

    /**
     * Wall-clock values in milliseconds. The *Ts fields are points in time and the *Cost/Duration
     * fields are differences computed in callbacks; all of them are read together in
     * onFirstScreen, and a field whose callback never fired stays 0.
     */
    private var readTemplateStart = 0L
    private var readTemplateStreamCost = 0L
    private var beforeRenderTs = 0L
    private var firstDrawTs = 0L
    private var resourceLoadDuration = 0L
    private var renderTemplateMainThreadCost = 0L
    private var createViewComponentCost = 0L

    /**
     * Does nothing when no listener is set. A missing view counts as 0x0, and the stored size is
     * updated after the listener runs. Example: stored 1080x600 and a new layout of 1080x640
     * invokes the listener once, and a later pass still at 1080x640 is skipped.
     */
    private fun handleSizeChanged() {
        this.onSizeChangedListener?.let {
            val realView = this.realView()
            val newWidth = realView?.width ?: 0
            val newHeight = realView?.height ?: 0
            if (newWidth != lastWidth || newHeight != lastHeight) {
                it.invoke()
                lastWidth = newWidth
                lastHeight = newHeight
            }
        }
    }

    /**
     * The same session id is exposed to the page as the "containerID" global prop and keys the
     * context-provider registrations.
     */
    override fun getContainerID(): String = bulletContext.sessionId

    /**
     * Fetches or creates the Bullet context for "bid_poi" with an empty Uri and a default
     * SchemaConfig, then points it at the current context referent.
     */
    private fun generateBulletContext(): BulletContext {
        return BulletContextManager.getInstance().getOrCreateContext(
            "bid_poi",
            Uri.EMPTY,
            null,
            true,
            SchemaConfig()
        ).apply {
            context = contextRef.get()
        }
    }

    /**
     * Attaches only if the real view already exists; it is called from init after the view is
     * created, and destroy removes the listener.
     */
    private fun addLynxViewSizeChangedListener() {
        this.realView()?.viewTreeObserver?.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    init {
        // Needed for onBulletBroadCastEvent to receive events; destroy unregisters it.
        EventBusWrapper.register(this)
        NativeModuleCollector.registerLynxNativeModule()
        this.lynxKitInitParams = LynxKitInitParams().apply {
            sessionId = bulletContext.sessionId
            // This throws if the large font mode service is not registered.
            fontScale = ServiceManager.get().getService(ILargeFontModeService::class.java).getCurrentFontScale()
        }

        // This internal callback is the first entry in the loader fan-out. It records the timing
        // points and sends the resource-load report.
        this.addResourceLoaderCallback(object : IPoiResourceLoaderCallback.Base() {
            // 资源准备好
            override fun loadTemplateReady(resourceInfo: ResourceInfo) {
                super.loadTemplateReady(resourceInfo)
                // Measured from startLoadTime, which load() sets.
                resourceLoadDuration = System.currentTimeMillis() - startLoadTime
                this@PoiLynxKitDelegateImpl.resourceInfo = resourceInfo

                // 日志上报
                PoiLynxKitMonitor.reportResourceLoad(
                    PoiLynxKitReportInfo(
                        url = config?.url,
                        durationInfo = JSONObject().apply {
                            put("duration", resourceLoadDuration)
                        },
                        extrasInfo = JSONObject().apply {
                            put("res_from", resourceInfo.statisticFrom)
                            put("res_url", resourceInfo.filePath)
                            put("res_version", resourceInfo.version.toString())
                            put("res_status", "success")
                            put("channel", PoiLynxKitUrlHandler.getUrlChannel(config?.url))
                            put("bundle", PoiLynxKitUrlHandler.getUrlBundle(config?.url))
                            // Memory wins over disk: a resource that is both in memory and cached
                            // reports "memory", and one that is neither reports "remote".
                            put("type", if (resourceInfo.isFromMemory) {
                                "memory"
                            } else if (resourceInfo.isCache) {
                                "disk"
                            } else {
                                "remote"
                            })
                        },
                        enterFrom = enterFrom
                    )
                )
            }

            override fun beforeRender() {
                super.beforeRender()
                beforeRenderTs = System.currentTimeMillis()
            }

            override fun afterRender() {
                super.afterRender()
                renderTemplateMainThreadCost = System.currentTimeMillis() - beforeRenderTs
            }

            override fun afterReadTemplate(
                url: String,
                lynxFile: ByteArray,
                listener: IBulletLifeCycle
            ) {
                super.afterReadTemplate(url, lynxFile, listener)
                readTemplateStreamCost = System.currentTimeMillis() - readTemplateStart
                // The file check runs only when the kit view's delegate is a PoiLynxDelegate whose
                // bridge has an auth verifier; otherwise the method returns after recording the
                // read time.
                val authVerifier =
                    ((lynxKitView?.delegate as? PoiLynxDelegate)?.lynxBDXBridge)?.lynxAuthVerifier
                        ?: return@afterReadTemplate
                authVerifier.addReportDepend(LynxReportDepend())
                authVerifier.addLogDepend(LynxLogDepend())
                // A rejected file is reported to the listener as a load failure for the parsed
                // URL.
                if (!authVerifier.checkLynxFile(
                        url,
                        lynxFile
                    )
                ) {
                    BulletLogger.printLog("file is invalid", LogLevel.E, "XLynxKit")
                    val uri = Uri.parse(url)
                    listener.onLoadFail(uri, Throwable("checkLynxFile is invalid"))
                }
            }

            override fun beforeReadTemplate() {
                super.beforeReadTemplate()
                readTemplateStart = System.currentTimeMillis()
            }
        })

        // 注入自定义参数
        injectCustomLynxKitInitParams?.invoke(this.lynxKitInitParams!!)

        // Starts the create_view_component timer, which covers the kit view lookup, the delegate
        // setup, view creation and client registration.
        val ts = System.currentTimeMillis()
        this@PoiLynxKitDelegateImpl.lynxKitInitParams?.let {
            serviceContext.extra[LynxKitInitParams::class.java] = it
        }

        // 根据容器服务创建LynxKitView
        lynxKitView =
            serviceToken.getService(ILynxKitService::class.java)
                ?.createKitView(serviceToken) as? LynxKitView
        (serviceToken.getService(ILynxKitService::class.java) as? LynxKitService)?.let {
            this.contextRef.get()?.run {
                lynxKitView?.setDelegate(
                    PoiLynxDelegate(
                        this,
                        it,
                        serviceToken,
                        lynxKitInitParams,
                        resourceLoaderCallbackDelegate
                    )
                )
            }
        }

        // The real view exists only after this call, so the client registration and the size
        // listener come after it.
        lynxKitView?.ensureViewCreated()
        lynxKitView?.realView()?.addLynxViewClient(lynxViewClientDelegate)
        createViewComponentCost = System.currentTimeMillis() - ts

        // Registers providers for this session: weak holders for the context, kit view and
        // LynxView, plus a strong holder for the container. With a null context, the container
        // gets a null Activity.
        lynxKitView?.let { kitView ->
            kitView.realView()?.let {
                val contextProviderFactory = ContextProviderFactory()
                val context = this.contextRef.get()
                ContextProviderManager.register(bulletContext.sessionId, contextProviderFactory)
                contextProviderFactory.registerWeakHolder(Context::class.java, context)
                contextProviderFactory.registerWeakHolder(ILynxKitViewService::class.java, kitView)
                contextProviderFactory.registerWeakHolder(LynxView::class.java, it)
                contextProviderFactory.registerHolder(
                    IBulletContainer::class.java,
                    PoiCubeContainer(
                        context as? Activity,
                        bulletContext,
                        kitView
                    )
                )
            }
            // Lets the event center route events for this kit view to this delegate; destroy
            // removes the mapping.
            PoiLynxEventCenter.mappingLynxViewDelegate(kitView, this)

            this.addLynxViewSizeChangedListener()
            // This internal client is added before any client that config() adds, so it appears
            // earlier in the fan-out.
            this.addLynxViewClient(object : IPoiLynxViewClient.Base() {
                override fun onLoadSuccess() {
                    super.onLoadSuccess()
                    delegateStatus.set(DelegateStatus.SUCCESS)
                    reportLoadComplete(true)
                    addTagView()
                }

                override fun onDataUpdated() {
                    super.onDataUpdated()
                    addTagView()
                }

                // Only sets FAIL; the failure load report comes from onReceivedError.
                override fun onLoadFailed(message: String?) {
                    super.onLoadFailed(message)
                    Log.i("Cube", "LynxViewClientLoad failed, message = $message")
                    delegateStatus.set(DelegateStatus.FAIL)
                }

                override fun onFirstScreen() {
                    super.onFirstScreen()
                    firstDrawTs = System.currentTimeMillis()
                    // 冷启动渲染首屏耗时
                    PoiLynxKitMonitor.reportFirstScreen(
                        PoiLynxKitReportInfo(
                            url = config?.url,
                            durationInfo = JSONObject().apply {
                                // Cold-start time from load() to the first screen drawn.
                                put("duration", firstDrawTs - startLoadTime)
                            },
                            enterFrom = enterFrom
                        )
                    )
                    // Lynx渲染各阶段耗时上报
                    PoiLynxKitMonitor.reportLynxTimeline(
                        PoiLynxKitReportInfo(
                            url = config?.url,
                            durationInfo = JSONObject().apply {
                                // Example: startLoadTime 1000, beforeRenderTs 1300, firstDrawTs
                                // 1500 gives init_to_start_render 300 and lynx_render 200.
                                put("init_to_start_render", beforeRenderTs - startLoadTime)
                                put("lynx_render", firstDrawTs - beforeRenderTs)
                                put("resource_load", resourceLoadDuration)
                                put("render_template_main", renderTemplateMainThreadCost)
                                put("read_template", readTemplateStreamCost)
                                put("create_view_component", createViewComponentCost)
                            },
                            enterFrom = enterFrom
                        )
                    )
                }

                override fun onReceivedError(error: CubeLynxError) {
                    super.onReceivedError(error)
                    delegateStatus.set(DelegateStatus.FAIL)
                    reportLoadComplete(false, error)
                }

                override fun onLynxViewAndJSRuntimeDestroy() {
                    super.onLynxViewAndJSRuntimeDestroy()
                    // 只有开关开启时，才在此时做资源释放
                    if (CubeSettings.enableJsbReleaseOpt()) {
                        (lynxKitView?.delegate as? PoiLynxDelegate)?.lynxBDXBridge?.release()
                        ContextProviderManager.getProviderFactory(bulletContext.sessionId).removeAll()
                        ContextProviderManager.unRegister(bulletContext.sessionId)
                        BulletContextManager.getInstance().removeContext(bulletContext)
                    }
                }
            })
        }
    }

    /**
     * Builds the config from the caller's block. Init data is applied only when non-empty and init
     * params exist, and the config's view client joins the fan-out. Global props are then rebuilt
     * only if the real view exists.
     */
    override fun config(block: PoiLynxKitConfig.Builder.() -> Unit): IPoiLynxKitDelegate = apply {
        this.config = PoiLynxKitConfig.Builder().apply(block).build().apply {
            this@PoiLynxKitDelegateImpl.lynxKitInitParams?.let {
                this.initData?.takeIf { data -> data.isNotEmpty() }?.let { data ->
                    it.setInitData(LynxInitData.fromMap(data))
                }
                this.lynxViewClient?.let {
                    addLynxViewClient(it)
                }
            }
        }
        // Assembly order: settings defaults, then containerID, then query items and the location
        // flag, then the caller's injector. A later step can overwrite a key set by an earlier
        // one.
        lynxKitView?.realView()?.let { lynxView ->
            val customGlobalProps = mutableMapOf<String, Any>().apply {
                putAll(PoiLynxKitSettings.globalProps)
                put("containerID", bulletContext.sessionId)
            }
            this.config?.url?.let {
                // 扩充queryParams到globalProps
                val queryParamsJson = JSONObject()
                val uri = Uri.parse(it)
                val queryParams = uri.queryParameterNames
                // Example: "…?a=1&need_loc_permission_prop=1" gives queryItems
                // {"a":"1","need_loc_permission_prop":"1"}. Android reads "1" as true, so
                // location_permission is added too.
                queryParams.forEach { param ->
                    queryParamsJson.put(param, uri.getQueryParameter(param) ?: "")
                }
                customGlobalProps["queryItems"] = queryParamsJson

                // 是否添加定位权限
                if (uri.getBooleanQueryParameter("need_loc_permission_prop", false)) {
                    customGlobalProps["location_permission"] = SimpleLocationHelper.isLocationEnabled()
                }

                // Exposes the parsed page Uri to other components through the session's provider
                // factory.
                ContextProviderManager.getProviderFactory(bulletContext.sessionId).registerHolder(
                    Uri::class.java,
                    uri
                )
            }
            // 支持自定义globalProp
            this.config?.injectCustomGlobalProps?.invoke(customGlobalProps)
            (this.lynxKitView?.delegate as? PoiLynxDelegate)?.putCustomGlobalProps(
                customGlobalProps
            )
            lynxView.updateGlobalProps(customGlobalProps)
        }
    }

    override fun addLynxViewClient(client: IPoiLynxViewClient) {
        lynxViewClientDelegate.delegates.add(client)
    }

    override fun addResourceLoaderCallback(cb: IPoiResourceLoaderCallback) {
        resourceLoaderCallbackDelegate.delegates.add(cb)
    }

    /**
     * Keeps only one listener; a new call replaces the previous one.
     */
    override fun setOnSizeChangedListener(listener: () -> Unit) {
        this.onSizeChangedListener = listener
    }

    override fun realView(): View? {
        return lynxKitView?.realView()
    }

    /**
     * An empty URL returns without changing status, so load() can be retried after config(). Once
     * the status has left INIT, any further call is ignored, and startLoadTime is set only on the
     * accepted call.
     */
    override fun load() {
        val url = this.config?.url
        if (url.isNullOrEmpty()) {
            return
        }
        if (!delegateStatus.compareAndSet(DelegateStatus.INIT, DelegateStatus.LOADING)) {
            return
        }
        startLoadTime = System.currentTimeMillis()
        lynxKitView?.load(url, this.config?.readTemplateCallback)
    }

    /**
     * Does not change delegateStatus or startLoadTime.
     */
    override fun reload() {
        lynxKitView?.reload()
    }

    override fun sendEvent(eventName: String, params: JSONObject?) {
        // Null params are sent as an empty object after conversion.
        val eventData = EventDataJsonConverter.jsonToReact(params ?: JSONObject())
        lynxKitView?.sendEvent(eventName, eventData)
    }

    override fun updateData(data: Map<String, Any>) {
        // Updates pass in INIT, LOADING and SUCCESS, and are dropped after FAIL or destroy.
        if (delegateStatus.get() == DelegateStatus.DESTROYED || delegateStatus.get() == DelegateStatus.FAIL) {
            return
        }
        lynxKitView?.updateData(data)
    }

    /**
     * newUrl, when given, replaces the config URL only as the source of query items. The caller's
     * data is merged after the injector, so its keys win over everything else.
     */
    override fun updateGlobalProps(newUrl: String?, data: Map<String, Any>) {
        if (delegateStatus.get() == DelegateStatus.DESTROYED || delegateStatus.get() == DelegateStatus.FAIL) {
            return
        }
        lynxKitView?.realView()?.let { lynxView ->
            val customGlobalProps = mutableMapOf<String, Any>().apply {
                putAll(PoiLynxKitSettings.globalProps)
                put("containerID", bulletContext.sessionId)
            }
            (newUrl ?: this.config?.url)?.let {
                // 扩充queryParams到globalProps
                val queryParamsJson = JSONObject()
                val uri = Uri.parse(it)
                val queryParams = uri.queryParameterNames
                queryParams.forEach { param ->
                    queryParamsJson.put(param, uri.getQueryParameter(param) ?: "")
                }
                customGlobalProps["queryItems"] = queryParamsJson

                // 是否添加定位权限
                if (uri.getBooleanQueryParameter("need_loc_permission_prop", false)) {
                    customGlobalProps["location_permission"] = SimpleLocationHelper.isLocationEnabled()
                }
            }
            // 支持自定义globalProp
            this.config?.injectCustomGlobalProps?.invoke(customGlobalProps)
            customGlobalProps.putAll(data)
            (this.lynxKitView?.delegate as? PoiLynxDelegate)?.putCustomGlobalProps(
                customGlobalProps
            )
            lynxView.updateGlobalProps(customGlobalProps)
        }
    }

    /**
     * Unlike updateData, this is not gated on delegateStatus.
     */
    override fun reloadTemplate(data: Map<String, Any>) {
        lynxKitView?.realView()?.reloadTemplate(
            TemplateData.fromMap(data)
        )
    }

    override fun onShow() {
        lynxKitView?.onShow()
    }

    override fun onHide() {
        lynxKitView?.onHide()
    }

    override fun destroy() {
        // getAndSet makes a second destroy() a no-op. The previous status picks the exit label:
        // SUCCESS gives success, FAIL gives failure, and INIT or LOADING gives cancel.
        val status = delegateStatus.getAndSet(DelegateStatus.DESTROYED)
        if (status == DelegateStatus.DESTROYED) {
            return
        }
        EventBusWrapper.unregister(this)
        realView()?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        resourceInfo = null
        PoiLynxKitMonitor.reportLynxExit(
            PoiLynxKitReportInfo(
                url = config?.url,
                extrasInfo = JSONObject().apply {
                    put("status", when (status) {
                        DelegateStatus.SUCCESS -> "success"
                        DelegateStatus.FAIL -> "failure"
                        else -> "cancel"
                    })
                },
                durationInfo = JSONObject().apply {
                    // A delegate destroyed before load() ever started stayed no measured time.
                    put("stay_duration", if (startLoadTime == 0L) 0L else System.currentTimeMillis() - startLoadTime)
                },
                enterFrom = enterFrom
            )
        )
        // Loader callbacks are dropped before the kit view is destroyed.
        resourceLoaderCallbackDelegate.delegates.clear()
        lynxKitView?.let {
            PoiLynxEventCenter.removeLynxViewDelegateMapping(it)
            it.destroy()
        }

        // 如果提前释放的开关没开，则需要在此时做资源释放
        if (!CubeSettings.enableJsbReleaseOpt()) {
            lynxViewClientDelegate.delegates.clear()
            ContextProviderManager.getProviderFactory(bulletContext.sessionId).removeAll()
            ContextProviderManager.unRegister(bulletContext.sessionId)
            BulletContextManager.getInstance().removeContext(bulletContext)
        }
    }

    /**
     * Only for a real LynxView: it flushes pending work synchronously, then requests a layout.
     */
    override fun syncFlush() {
        (realView() as? LynxView)?.run {
            syncFlush()
            requestLayout()
        }
    }

    fun isSyncFlushEnabled(): Boolean {
        // False when no init params exist.
        return this.lynxKitInitParams?.enableSyncFlush ?: false
    }

    fun getAsyncLayoutThreadStrategy(): Int {
        // Falls back to the ALL_ON_UI strategy id when no async layout params are set.
        return this.lynxKitInitParams?.asyncLayoutParam?.threadStrategy ?:
               ThreadStrategyForRendering.ALL_ON_UI.id()
    }

    private fun reportLoadComplete(isSuccess: Boolean, error: CubeLynxError? = null) {
        PoiLynxKitMonitor.reportLynxLoad(
            PoiLynxKitReportInfo(
                url = config?.url,
                extrasInfo = JSONObject().apply {
                    put("status", if (isSuccess) "success" else "failure")
                    error?.let {
                        put("error_message", it.errorMsg)
                    }
                    // Reads the "preload" entry of the init data; false when there is no init data
                    // or no such key.
                    put("is_preload", config?.initData?.get("preload") ?: false)
                },
                enterFrom = enterFrom
            )
        )
    }

    override fun getDelegateStatus(): DelegateStatus = delegateStatus.get()

    /**
     * 监听Bullet架构下的JSBroadcast，转发到Lynx侧
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBulletBroadCastEvent(broadCastEvent: BulletBroadCastEvent) {
        sendEvent(broadCastEvent.event, broadCastEvent.params)
    }

    /**
     * Attaches the debug tag showing the Lynx and resource versions, with "unknown" for either
     * when absent. It runs on load success and on every data update.
     */
    private fun addTagView() {
        val lynxView = (realView() as? LynxView)
        CubeLynxTagView.attachToView(
            lynxView,
            CubeLynxTagData().apply {
                lynxVersion = LynxEnv.inst().lynxVersion ?: "unknown"
                geckoVersion = resourceInfo?.version?.toString() ?: "unknown"
            }
        )
    }

    companion object {
        @JvmStatic
        fun newInstance(
            context: Context,
            enterFrom: String? = null,
            injectCustomLynxKitInitParams: ((LynxKitInitParams) -> Unit)? = null
        ): IPoiLynxKitDelegate =
            PoiLynxKitDelegateImpl(WeakReference(context), enterFrom, injectCustomLynxKitInitParams)
    }
}
