/*
 * Hosts one Lynx page inside a kit view and tracks whether the page loaded. Construction builds
 * the init params, adds two custom tags, turns the JS runtime off, sets global props and optional
 * async-render specs, and creates the view. Callers then use bindData, which either loads a new
 * url or pushes data into the page already loaded. Success from the client delegate records the
 * url and replays the pending data. Failures from both the client and the lifecycle go through
 * onLoadFail, which sets the shared loadStatus and notifies the callback.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View

import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxViewDelegate
import com.bytedance.ies.ugc.aweme.cube.api.live.LiveLocalLifeLynxViewCallback
import com.bytedance.ies.ugc.aweme.cube.live.lynxui.LiveLifeCountDownUI
import com.bytedance.ies.ugc.aweme.cube.live.lynxui.LiveLifeDynamicImageUI
import com.bytedance.lynx.hybrid.IKitInitParam
import com.bytedance.lynx.hybrid.base.HybridKitError
import com.bytedance.lynx.hybrid.base.HybridKitType
import com.bytedance.lynx.hybrid.base.IHybridKitLifeCycle
import com.bytedance.lynx.hybrid.base.IKitView
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.service.api.ILynxKitService
import com.bytedance.lynx.service.impl.LynxKitInitParamWrapper
import com.bytedance.lynx.service.model.ILynxKitInitParam
import com.bytedance.lynx.service.model.ILynxViewClient
import com.bytedance.lynx.service.model.LynxServiceError
import com.zenlafen.tasm.ThreadStrategyForRendering
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI
import com.ss.android.common.applog.TeaAgent
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.setting.TiktokSkinHelper
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService

class LiveLocalLifeLynxViewDelegate(var liveLocalLifeLynxViewCallback: LiveLocalLifeLynxViewCallback?, val url: String, val context: Context, val isAsynRender: Boolean) : ILiveLocalLifeLynxViewDelegate {

    /**
     * Stays null when ILynxKitService is unavailable, so every call that goes through it does
     * nothing.
     */
    private var lynxKitView: IKitView? = null

    /**
     * Latest data map, kept so onLoadSuccess can push it once the page is ready.
     */
    var data: Map<String, Any?>? = null
    /**
     * Moves to LOADING in bindData, SUCCESS in onLoadSuccess and FAIL in onLoadFail.
     */
    var loadStatus: Int = LOAD_STATUS_NOT_LOAD
    private var lastLoadSuccessUrl: String? = null
    /**
     * Set by load() and copied into lastLoadSuccessUrl on success, so a success is always tied to
     * the last requested url.
     */
    private var loadingUrl: String = url

    private var lynxKitInitParams: ILynxKitInitParam? = null

    /**
     * Stamped in load() and read only to log the load duration.
     */
    var loadStartTime: Long = 0

    override fun getView(): View? {
        return lynxKitView?.realView()
    }

    override fun bindData(url: String?, data: Map<String, Any?>?) {
        // Execution continues after the failure report; load() then does nothing because the view
        // is null.
        if (lynxKitView == null) {
            onLoadFail("lynx init error")
        }

        // A null or empty url returns before data is stored, so that data is dropped.
        if (url.isNullOrEmpty()) {
            return
        }

        this.data = data
        // lastLoadSuccessUrl is set only in onLoadSuccess, to the url that load() loaded. So after
        // a success, binding that same url only pushes data, while any other url reloads.
        if (lastLoadSuccessUrl == url) {
            Log.d(TAG, "bindData: already load $url")
            //do update
            data?.run { updateData(this) }
        } else {
            Log.d(TAG, "bindData: load $url")
            loadStatus = LOAD_STATUS_LOADING
            load(url, data)
        }
    }

    override fun clearCustomejsb() {
    }

    private fun load(url: String, data: Map<String, Any?>? = null) {
        // Stored here because the page cannot take data until it loads; onLoadSuccess reads it
        // back.
        this.data = data
        loadingUrl = url
        loadStartTime = System.currentTimeMillis()
        lynxKitView?.load(url)
    }

    override fun updateData(data: Map<String, Any?>) {
        val currentTime = System.currentTimeMillis()
        lynxKitView?.updateData(data)
        Log.d("lynx_list", "update duration: ${System.currentTimeMillis() - currentTime}")
    }

    override fun setCallback(liveLocalLifeLynxViewCallback: LiveLocalLifeLynxViewCallback) {
        this.liveLocalLifeLynxViewCallback = liveLocalLifeLynxViewCallback
    }

    override fun getContainerId(): String {
        // Returns an empty string when there is no view or no hybrid context.
        return lynxKitView?.hybridContext?.containerId ?: ""
    }

    override fun onEvent(name: String, params: Any?) {
        // A non-null payload is sent as a one-element list and null is sent as null.
        lynxKitView?.sendEvent(name, params?.let { listOf(it) })
    }

    override fun release() {
        lynxKitView?.destroy()
    }


    companion object {
        const val TAG = "LiveLocalLifeLynxView"

        /**
         * Load states held in loadStatus.
         */
        const val LOAD_STATUS_NOT_LOAD = 0
        const val LOAD_STATUS_LOADING = 1
        const val LOAD_STATUS_LOAD_SUCCESS = 2
        const val LOAD_STATUS_LOAD_FAIL = 3

        /**
         * Keys under which app and device info is written into the page's global props.
         */
        private const val CHANNEL = "channel"
        private const val APP_NAME = "appName"
        private const val APP_VERSION = "appVersion"
        private const val UPDATE_VERSION_CODE = "updateVersionCode"
        private const val AID = "aid"
        private const val DEVICE_ID = "deviceId"
        private const val OS_VALUE = "android"
        private const val FONT_SCALE = "font_scale"

    }

    /**
     * A failure can arrive from both the client delegate and a lifecycle overload. The early
     * return means only the first one reaches the callback until loadStatus changes again.
     * Clearing lastLoadSuccessUrl makes the next bindData with the same url reload instead of only
     * pushing data.
     */
    private fun onLoadFail(msg: String) {
        if (loadStatus == LOAD_STATUS_LOAD_FAIL) {
            return
        }
        Log.d(TAG, "onLoadFail: $msg")
        loadStatus = LOAD_STATUS_LOAD_FAIL
        lastLoadSuccessUrl = null

        liveLocalLifeLynxViewCallback?.onFail(msg)
    }

    /**
     * The init block sits below the property declarations, which run first, so lynxKitView
     * assigned here is not reset by its null initializer.
     */
    init {

        val init = System.currentTimeMillis()

        // With no service, no params are built and no view is created.
        val lynxKitService = ServiceManager.get().getService(ILynxKitService::class.java)

        lynxKitService?.run {

            this.ensureInitializeLynxService()
            // If the getter throws, an empty wrapper is used so the setup below still runs.
            lynxKitInitParams = try {
                lynxKitService.lynxKitInitParamsInstance
            } catch (e: Exception) {
                Log.d(TAG, "lynxKitInitParams init error: ${e.localizedMessage}")
                LynxKitInitParamWrapper()
            }
        }


        lynxKitInitParams?.apply {
            setType(HybridKitType.LYNX)

            setLoadUri(Uri.parse(url))

            // Turns the JS runtime off and registers two tags backed by native UI classes;
            // createUI falls back to super when no LynxContext is given.
            val actionMap = mapOf<String, List<Any>>(
                    "setEnableJSRuntime" to listOf(false),
                    "addBehaviors" to listOf(listOf(object : Behavior("live-life-count-down") {
                        override fun createUI(context: LynxContext?): LynxUI<*> {
                            return context?.let { LiveLifeCountDownUI(it) } ?: super.createUI(context)
                        }
                    }, object : Behavior("live-life-dynamic-image") {
                        override fun createUI(context: LynxContext?): LynxUI<*> {
                            return context?.let { LiveLifeDynamicImageUI(it) } ?: super.createUI(context)
                        }
                    }))
            )

            // In async mode the height spec is EXACTLY the screen width in pixels (for example
            // 1080 on a 1080-pixel-wide screen), and the width spec is UNSPECIFIED with size 0.
            if (isAsynRender) {
                setThreadStrategy(ThreadStrategyForRendering.PART_ON_LAYOUT.id())
                val displayMetrics = context.resources.displayMetrics
                setPresetHeightSpec(
                        View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY))
                setPresetWidthSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                setCreateViewAsync(true)
                setCacheScreenSize(true)
            }

            // Values the page can read as globals; font_scale is set only when the large-font
            // service exists.
            this.globalProps().let { globalProps ->
                globalProps[CHANNEL] = AppContextManager.getChannel()
                globalProps[APP_NAME] = AppContextManager.getAppName()
                globalProps[APP_VERSION] = AppContextManager.getBussinessVersionName()
                globalProps[UPDATE_VERSION_CODE] = AppContextManager.getUpdateVersionCode().toString()
                globalProps[AID] = AppContextManager.getAppId()
                globalProps[DEVICE_ID] = TeaAgent.getServerDeviceId()
                globalProps["appTheme"] = TiktokSkinHelper.currentSkinName()
                ServiceManager.get().getService(ILargeFontModeService::class.java)?.let {
                    globalProps[FONT_SCALE] = it.getCurrentFontScale()
                }
            }

            addCustomInitAction(actionMap)
            addLynxClientDelegate(object : ILynxViewClient {
                override fun onDestroy() {
                    Log.d(TAG, "onDestroy: ")
                    liveLocalLifeLynxViewCallback?.onDestroy()
                }

                override fun onFirstLoadPerfReady() {
                    Log.d(TAG, "onFirstLoadPerfReady: ")
                }

                override fun onFirstScreen() {
                    Log.d(TAG, "onFirstScreen: ")
                }

                override fun onLoadSuccess() {
                    Log.d("lynx_list", "load duration: ${System.currentTimeMillis() - loadStartTime}")
                    Log.d(TAG, "onLoadSuccess: ${lynxKitView?.hybridContext?.containerId}")

                    // Status and url are recorded before data is pushed and the callback fires, so
                    // a bindData made inside onSuccess with the same url only updates data.
                    loadStatus = LOAD_STATUS_LOAD_SUCCESS
                    lastLoadSuccessUrl = loadingUrl
                    data?.run { updateData(this) }

                    liveLocalLifeLynxViewCallback?.onSuccess()
                }

                override fun onLoadFailed(msg: String?) {
                    Log.d(TAG, "onLoadFailed: ${hashCode()} $msg")
                    // A null message becomes an empty string so onLoadFail always gets a value.
                    onLoadFail(msg ?: "")
                }

                override fun onPageStart(url: String?) {
                    Log.d(TAG, "onPageStart: " + url)
                }

                override fun onPageUpdate() {
                    Log.d(TAG, "onPageUpdate: ")
                }

                override fun onReceivedError(error: LynxServiceError?) {
                    Log.d(TAG, "onReceivedError: errorMsg:${error?.getErrorMessage()}")
                    // Only this overload reaches the callback; the String variant below only logs.
                    liveLocalLifeLynxViewCallback?.onReceivedError(error?.getErrorMessage() ?: "")
                }

                override fun onReceivedError(info: String?) {
                    Log.d(TAG, "onReceivedError: info:$info")
                }

                override fun onRuntimeReady() {
                    Log.d(TAG, "onRuntimeReady: ")
                }
            })
        }

        // The params travel in the HybridContext. All three lifecycle failure overloads report
        // through onLoadFail before running the default behaviour.
        lynxKitView =
                lynxKitService?.createKitView(url,
                        HybridContext().apply { this.setHybridParams(lynxKitInitParams) },
                        context,
                        object : IHybridKitLifeCycle {

                            override fun onLoadFailed(view: IKitView, url: String, reason: String?) {
                                onLoadFail(reason ?: "")
                                super.onLoadFailed(view, url, reason)
                            }

                            override fun onLoadFailed(view: IKitView, url: String) {
                                onLoadFail("")
                                super.onLoadFailed(view, url)

                            }

                            override fun onLoadFailed(view: IKitView, url: String, hybridKitError: HybridKitError) {
                                onLoadFail(hybridKitError.errorReason ?: "")
                                super.onLoadFailed(view, url, hybridKitError)
                            }
                        })
        lynxKitInitParams?.run {
            // The schema params are also set to run without JS, matching the setEnableJSRuntime
            // action above.
            this.hybridSchemaParams?.enableJSRuntime = false
        }

        // Logs construction time only when a view could have been created.
        if (lynxKitService != null) {
            Log.d("lynx_list", "init duration: ${System.currentTimeMillis() - init}")
        }
    }
}
