/*
 * Adapts a LynxKitInitParams object to the ILynxKitInitParam interface, so callers can set up Lynx
 * view initialization using only service-model types. Most properties read and write straight
 * through to the wrapped object. Callbacks given in service-model form (dynamic component fetcher,
 * resource loader callback, view client delegate) are wrapped in anonymous hybrid or tasm adapters
 * that forward each call. Custom init actions map LynxViewBuilder method names to argument lists
 * and are replayed by reflection inside a customInit lambda. LynxServiceImpl.createKitView hands
 * the wrapped object, taken from getLynxKitInitParams, to HybridKit in place of the wrapper.
 */
package com.bytedance.lynx.service.impl

import android.net.Uri
import com.bytedance.ies.bullet.lynx_adapter_impl.LynxBehaviorFactory
import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxBehaviorWrapper
import com.bytedance.lynx.hybrid.LynxAsyncLayoutParam
import com.bytedance.lynx.hybrid.LynxKitInitParams
import com.bytedance.lynx.hybrid.ResourceLoaderCallback
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.model.LynxInitData
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.hybrid.resource.model.ResourceInfo
import com.bytedance.lynx.hybrid.service.IKitBridgeService
import com.bytedance.lynx.hybrid.utils.LogLevel
import com.bytedance.lynx.hybrid.utils.LogUtils
import com.bytedance.lynx.service.model.IDynamicComponentFetcher
import com.bytedance.lynx.service.model.ILynxKitInitParam
import com.bytedance.lynx.service.model.ILynxViewClient
import com.bytedance.lynx.service.model.IResourceLoaderCallback
import com.bytedance.lynx.service.model.LynxServiceError
import com.zenlafen.tasm.LynxError
import com.zenlafen.tasm.LynxPerfMetric
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.component.DynamicComponentFetcher

/**
 * The default argument creates a fresh LynxKitInitParams, which is how
 * getLynxKitInitParamsInstance obtains an empty wrapper.
 */
class LynxKitInitParamWrapper(
    private val param: LynxKitInitParams = LynxKitInitParams()
) : ILynxKitInitParam {

    /**
     * Reads null while no asyncLayoutParam exists.
     */
    var presetSafePoint: Boolean?
        get() = param.asyncLayoutParam?.presetSafePoint
        set(value) {
            // The async layout object is created on first write and shared with setThreadStrategy,
            // so whichever setter runs first creates it and the other reuses it. Writing null
            // still creates it.
            if (param.asyncLayoutParam == null) {
                param.asyncLayoutParam = LynxAsyncLayoutParam()
            }
            param.asyncLayoutParam?.presetSafePoint = value
        }

    /**
     * Read-only here; it is written through setThreadStrategy.
     */
    val threadStrategy: Int?
        get() = param.asyncLayoutParam?.threadStrategy

    override fun setThreadStrategy(threadStrategy: Int?) {
        if (param.asyncLayoutParam == null) {
            param.asyncLayoutParam = LynxAsyncLayoutParam()
        }
        param.asyncLayoutParam?.threadStrategy = threadStrategy
    }

    var preloadFonts: String?
        get() = param.preloadFonts
        set(value) {
            param.preloadFonts = value
        }

    var vaid: String?
        get() = param.vaid
        set(value) {
            param.vaid = value
        }

    var bid: String?
        get() = param.bid
        set(value) {
            param.bid = value
        }

    /**
     * LynxGroup名字
     */
    var lynxGroupName: String?
        get() = param.lynxGroupName
        set(value) {
            param.lynxGroupName = value
        }

    /**
     * Lynx View Width
     */
    var lynxWidth: Int?
        get() = param.lynxWidth
        set(value) {
            param.lynxWidth = value
        }

    /**
     * Lynx View Height
     */
    var lynxHeight: Int?
        get() = param.lynxHeight
        set(value) {
            param.lynxHeight = value
        }

    /**
     * Read-only here, like presetWidthSpec; both are written through setPresetHeightSpec and
     * setPresetWidthSpec.
     */
    val presetHeightSpec: Int?
        get() = param.presetHeightSpec

    val presetWidthSpec: Int?
        get() = param.presetWidthSpec

    var fontScale: Float?
        get() = param.fontScale
        set(value) {
            param.fontScale = value
        }

    /**
     * The backing field keeps the service-model fetcher. The setter installs or removes the
     * matching tasm adapter on the wrapped params.
     */
    var dynamicComponentFetcher: IDynamicComponentFetcher? = null
        set(value) {
            field = value
            if (field != null) {
                // For each load, the adapter wraps the tasm LoadedHandler in an ILoadedHandler, so
                // the bytes and the error reach Lynx unchanged.
                param.dynamicComponentFetcher = object : DynamicComponentFetcher{
                    override fun loadDynamicComponent(
                        url: String,
                        loadedHandler: DynamicComponentFetcher.LoadedHandler,
                    ) {
                        val handler = object : IDynamicComponentFetcher.ILoadedHandler{
                            override fun onComponentLoaded(data: ByteArray?, error: Throwable?) {
                                loadedHandler.onComponentLoaded(data, error)
                            }
                        }
                        // Uses the fetcher captured when the setter ran. A later assignment
                        // replaces the whole adapter instead of changing this one.
                        value?.loadDynamicComponent(url, handler)
                    }
                }
            } else {
                param.dynamicComponentFetcher = null
            }
        }

    var resourceLoaderCallback:IResourceLoaderCallback? = null
        set(value) {
            field = value
            if (field != null) {
                // Only loadTemplateReady is overridden, and the ResourceInfo argument is dropped
                // before forwarding. Other ResourceLoaderCallback methods keep their default
                // behavior.
                param.resourceLoaderCallback = object : ResourceLoaderCallback(){
                    override fun loadTemplateReady(resourceInfo: ResourceInfo) {
                        value?.loadTemplateReady()
                    }
                }
            } else {
                param.resourceLoaderCallback = null
            }
        }

    val createViewAsync: Boolean
        get() = param.createViewAsync

    var kitBridgeService: IKitBridgeService?
        get() = param.kitBridgeService
        set(value) {
            param.kitBridgeService = value
        }


    override fun getHybridSchemaParams(): HybridSchemaParam? {
        return param.hybridSchemaParams
    }

    fun setHybridSchemaParams(hybridSchemaParams: HybridSchemaParam?) {
        param.hybridSchemaParams = hybridSchemaParams
    }

    var landscapeScreenSizeAsPortrait: Boolean
        get() = param.landscapeScreenSizeAsPortrait
        set(value) {
            param.landscapeScreenSizeAsPortrait = value
        }

    /**
     * Replaces the whole initData, unlike the update methods, which merge into what is already
     * there.
     */
    fun setInitDataFromMap(initData: Map<String, Any>?) {
        param.initData = LynxInitData.fromMap(initData)
    }

    @Deprecated("use setInitDataFromMap() instead", ReplaceWith("setInitDataFromMap()"))
    fun setInitDataFromString(initData: String?) {
        param.initData = LynxInitData.fromString(initData)
    }

    /**
     * The parsed data is merged into the existing template data. If initData or its templateData
     * is null, the parsed data is discarded without notice.
     */
    fun updateInitDataFromString(initData: String?) {
        val data = TemplateData.fromString(initData)
        param.initData?.templateData?.updateWithTemplateData(data)
    }

    /**
     * Puts each entry into the existing initData, so a repeated key overwrites the old value.
     * Nothing happens when initData is null.
     */
    fun updateInitDataFromMap(initData: Map<String, Any>?) {
        initData?.entries?.forEach {
            param.initData?.put(it.key, it.value)
        }
    }

    fun setLynxGroup(
        name: String,
        shareGroup: Boolean,
        enableCanvas: Boolean,
        preloadJSPaths: Array<String>?,
        enableDynamicV8: Boolean,
        enableCanvasOptimization: Boolean,
    ) {
        param.setLynxGroup(
            name,
            shareGroup,
            enableCanvas,
            preloadJSPaths,
            enableDynamicV8,
            enableCanvasOptimization
        )
    }

    override fun globalProps(): MutableMap<String, Any> {
        return param.globalProps()
    }

    /**
     * Each call registers a new adapter that forwards every LynxViewClient callback to the
     * delegate.
     */
    override fun addLynxClientDelegate(lynxClientDelegate: ILynxViewClient) {
        param.addLynxClientDelegate(object : LynxViewClient(){
            override fun onPageStart(url: String?) {
                lynxClientDelegate.onPageStart(url)
            }

            override fun onPageUpdate() {
                lynxClientDelegate.onPageUpdate()
            }

            override fun onLoadSuccess() {
                lynxClientDelegate.onLoadSuccess()
            }

            override fun onLoadFailed(msg: String?) {
                lynxClientDelegate.onLoadFailed(msg)
            }

            override fun onFirstScreen() {
                lynxClientDelegate.onFirstScreen()
            }

            // The tasm error becomes a LynxServiceError carrying only its code and message. A null
            // error is forwarded as null.
            override fun onReceivedError(error: LynxError?) {
                lynxClientDelegate.onReceivedError(error?.let {
                    LynxServiceError(it.errorCode, it.msg)
                })
            }

            override fun onReceivedError(errorMessage: String?) {
                lynxClientDelegate.onReceivedError(errorMessage)
            }

            // The metrics object is not passed on. The delegate only learns that performance data
            // is ready.
            override fun onFirstLoadPerfReady(perfMetrics: LynxPerfMetric?) {
                lynxClientDelegate.onFirstLoadPerfReady()
            }

            override fun onRuntimeReady() {
                lynxClientDelegate.onRuntimeReady()
            }

            override fun onDestroy() {
                lynxClientDelegate.onDestroy()
            }

            override fun onTimingSetup(timingInfo: MutableMap<String, Any>?) {
                lynxClientDelegate.onTimingSetup(timingInfo)
            }

            override fun onTimingUpdate(
                attrs: MutableMap<String, Any>?,
                timingInfo: MutableMap<String, Long>?,
                updateFlag: String?,
            ) {
                lynxClientDelegate.onTimingUpdate(attrs, timingInfo, updateFlag)
            }

        })
    }

    override fun setCreateViewAsync(async: Boolean) {
        param.createViewAsync = async
    }

    override fun setPresetHeightSpec(presetHeightSpec: Int?) {
        param.presetHeightSpec = presetHeightSpec
    }

    override fun setPresetWidthSpec(presetWidthSpec: Int?) {
        param.presetWidthSpec = presetWidthSpec
    }

    private var actionList: MutableMap<String, MutableList<Any?>>? = null

    override fun addCustomInitAction(actionList: MutableMap<String, MutableList<Any?>>) {
        this.actionList = actionList
        // An empty map sets customInit to null, so it removes any actions installed by an earlier
        // call.
        if (actionList.isEmpty()) {
            param.customInit = null
        } else {
            // The caller's map is captured, not copied now. Each run copies it into a HashMap, so
            // entries the caller adds later are seen, and the removals below never touch the
            // caller's map.
            param.customInit = {
                val actions = HashMap(actionList)
                LynxViewBuilder::class.java.declaredMethods.forEach {
                    // This only skips the current element. Once all actions have run, the loop
                    // still visits the remaining declared methods and does nothing with them.
                    if (actions.isEmpty()) {
                        return@forEach
                    }
                    val methodName = it.name
                    // Matching is by name only. For overloads, the first declared method whose
                    // invoke succeeds consumes the entry. For example, if a two-argument list is
                    // first tried on a one-argument overload, invoke throws, the entry stays, and
                    // a later overload with the same name is tried.
                    if (actions.containsKey(methodName)) {
                        try {
                            val actionParams = actions[methodName]
                            // A null or empty argument list calls the method with no arguments.
                            if (actionParams.isNullOrEmpty()) {
                                it.invoke(this)
                            } else {
                                // The list is spread as varargs in its stored order.
                                it.invoke(this, *actionParams.toTypedArray())
                            }
                            // Removing the entry makes each action run at most once per customInit
                            // run.
                            actions.remove(methodName)
                        } catch (e: Throwable) {
                            // A failure is logged and the loop continues, so one bad action does
                            // not stop the others.
                            LogUtils.printReject(e, "CustomInitAction exception")
                        }
                    }
                }
            }
        }
    }

    val type: HybridKitType
        get() = param.type

    override fun setType(type: HybridKitType) {
        param.type = type
    }

    val loadUri: Uri?
        get() = param.loadUri

    override fun setLoadUri(loadUri: Uri?) {
        param.loadUri = loadUri
    }

    fun setGlobalProps(globalProps: Map<String, Any>?) {
        param.setGlobalProps(globalProps)
    }

    fun obtainGlobalProps(): Map<String, Any> {
        return param.obtainGlobalProps()
    }

    fun useForest(): Boolean = param.useForest()

    /**
     * Returns the wrapped instance itself. LynxServiceImpl swaps it into HybridContext before it
     * creates a view.
     */
    fun getLynxKitInitParams() = param

    override fun setCacheScreenSize(cacheScreenSize: Boolean) {
        param.cacheScreenSize = cacheScreenSize
    }

    fun addBehaviors(behaviors: MutableList<Any?>) {
        // An empty list returns early, so addBehaviours is never called with nothing to add.
        if (behaviors.isEmpty()) {
            return
        }
        val lynxBehaviors = mutableListOf<Behavior>()
        behaviors.forEach {
            try {
                // Behavior instances are used as they are, and LynxBehaviorWrapper instances are
                // converted through LynxBehaviorFactory. Any other element is logged as invalid
                // and skipped.
                when (it) {
                    is Behavior -> lynxBehaviors.add(it)
                    is LynxBehaviorWrapper -> lynxBehaviors.add(
                        LynxBehaviorFactory.createLynxBehavior(
                            it
                        )
                    )

                    else -> LogUtils.printLog("invalid behavior type", LogLevel.W)
                }
            } catch (e: Throwable) {
                // An exception from the factory drops only that element. The rest of the list is
                // still processed.
                LogUtils.printReject(e, "addBehaviors")
                LogUtils.printLog("invalid behavior type", LogLevel.W)
            }
        }
        // All accepted behaviors are added in one call, in input order.
        param.addBehaviours(lynxBehaviors)
    }
}
