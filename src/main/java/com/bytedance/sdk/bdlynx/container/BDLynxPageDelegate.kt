/*
 * Drives one Activity that hosts a Lynx page. onCreate reads page settings from the launching
 * intent, builds a BDLynxView and the title bar, and then renderTemplateByIntent loads the
 * template, either through the template manager for a channel or from a plain URL. JSON from an
 * optional prefetch URL is fetched on a worker thread, and every render or update passes through
 * getTemplateData to add global props and query values. Events sent before the runtime is ready
 * are queued and flushed in order. The activity must forward its lifecycle calls so navigator
 * registration and visibility events stay in step.
 */
package com.bytedance.sdk.bdlynx.container

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.base.ability.BDLynxHostInfo
import com.bytedance.sdk.bdlynx.base.ability.BDLynxHttp
import com.bytedance.sdk.bdlynx.base.ability.BDLynxThreads
import com.bytedance.sdk.bdlynx.navigator.BDLynxNavigator
import com.bytedance.sdk.bdlynx.template.TemplateCallback2
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras
import com.bytedance.sdk.bdlynx.util.DevicesUtil
import com.bytedance.sdk.bdlynx.util.UIUtils
import com.bytedance.sdk.bdlynx.view.BDLynxInitParams
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.bytedance.sdk.bdlynx.view.useAsyncLayout
import com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.LynxGroup
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.LynxViewClient
import com.zenlafen.tasm.TemplateData
import com.zenlafen.tasm.navigator.LynxHolder
import com.zenlafen.tasm.navigator.LynxNavigator
import com.zenlafen.tasm.navigator.LynxRoute
import com.zenlafen.tasm.navigator.LynxViewCreationListener
import com.zenlafen.tasm.utils.DisplayMetricsHolder

import java.io.IOException
import java.util.LinkedHashMap
import java.util.Stack

import m.l.lynx.svs.impl.R

/**
 * Acts both as the page controller for its activity and as a LynxHolder, so navigator routes to
 * new pages land in createLynxView(route, listener).
 */
class BDLynxPageDelegate(activity: Activity) : IBDLynxPageDelegate, LynxHolder {

    /**
     * Created once in onCreate and destroyed in onDestroy, so every later use goes through a
     * null-safe call.
     */
    private var bdLynxView: BDLynxView? = null // BDLynxView

    private var mActivity: Activity = activity

    var mPageContainer: FrameLayout? = null

    /**
     * Passed to LynxGroup.Create when the view is built. setPageGroupName only changes this
     * string, so a new name matters only if it is set before createLynxView runs.
     */
    private var mGroupName: String = "bdlynx" // LynxGroup name

    /**
     * True until the first renderTemplate call. It decides whether updateLynxView stores data for
     * that render or pushes it straight to the live view.
     */
    private var mFirstRender: Boolean = true

    /**
     * Set once by onRuntimeReady. Until then, sendPageEvent queues events instead of sending them.
     */
    private var runtimeReady = false

    /**
     * Events are pushed onto the end and drained from index 0, so they reach the page oldest
     * first, in the order they were sent.
     */
    private var pendingEvents = Stack<PageEvent>()

    // template & data
    private var lynxViewBuilder: LynxViewBuilder = defaultBuilder

    /**
     * Holds prefetched data that arrives before the first render. The first render uses it, and
     * onRuntimeReady sends it again.
     */
    var mTemplateData: TemplateData = TemplateData.empty()

    private var screenDisplayMetrics : DisplayMetrics ? = null

    /**
     * 使用 tne-channel 从 TemplateManager 初始化模板和数据请求
     */
    var mChannel: String? = null

    var mPageName: String? = ""

    var mBundlePath: String? = null

    var mPrefetchUrl: String = ""

    var mTemplateUrl: String? = null

    private var onStartCount = 1

    var mDestroyed = false

    /**
     * Read only by onBackPressed, which finishes the activity while this is zero.
     */
    private var stackDepth = 0 // 当前页面堆栈深度

    // page styles
    var mTitle: String? = null

    var mExactStatusBarColor: String? = null

    var mInitialData: ReadableMap? = null

    /**
     * Compared with "black" in setStatusBarTextColor. Any other value clears the light-status-bar
     * flag.
     */
    var mStatusBarColor: String = "black"

    var isHideStatusBar: Boolean = false

    var isHideBar: Boolean = false

    var isHideMore: Boolean = false

    // title bar
    private var mTitleBar: ViewGroup? = null
    private var mBackBtn: TextView? = null
    private var mTitleView: TextView? = null
    private var mMoreBtn: TextView? = null

    /**
     * When set to null, getTemplateData adds nothing and both renderTemplate overloads send null
     * global props.
     */
    private var templateDataProvider: ITemplateDataProvider? = BDLynxTemplateDataProvider()

    // 是否重新渲染页面
    private var mIsReload: Boolean = false

    fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            onStartCount = 2
        }
        // read page params from the launching intent
        val params = BDLynxPageScheme.processBDLynxIntent(mActivity.intent)
        mTemplateUrl = params.templateUrl
        mTitle = params.title
        isHideBar = params.isHideBar
        isHideStatusBar = params.isHideStatusBar
        mExactStatusBarColor = params.exactStatusBarColor
        mStatusBarColor = params.statusBarColor
        isHideMore = params.isHideMore
        mChannel = params.channel
        mBundlePath = params.bundle
        mPrefetchUrl = params.prefetchUrl
        mPageName = params.pageName
        mChannel?.let { setPageGroupName(it) }

        // Must come after the fields above, because createLynxView reads mGroupName when it makes
        // the LynxGroup.
        bdLynxView = createLynxView()
        // Registered under the page name, or under the intent's data string when there is no name.
        // onDestroy unregisters with the same key, so both calls must agree.
        BDLynxNavigator.registerLynxPage(mPageName ?: mActivity.intent.dataString, bdLynxView?.lynxView, this)

        // The layout must be inflated before setViews looks up its views and before
        // renderTemplateByIntent adds the Lynx view to the container.
        setContentView()
        setViews()
        renderTemplateByIntent(mActivity.intent)
        LynxNavigator.inst().registerLynxHolder(this)
    }

    override fun setContentView(): BDLynxPageDelegate {
        mActivity.setContentView(R.layout.bdlynx_page_layout)
        return this
    }

    override fun setViews(): BDLynxPageDelegate {
        mPageContainer = mActivity.findViewById(R.id.bdlynx_page_container)

        mTitleBar = mActivity.findViewById(R.id.bdlynx_page_titlebar)

        mBackBtn = mActivity.findViewById(R.id.bdlynx_page_back)
        mTitleView = mActivity.findViewById(R.id.bdlynx_page_title)
        mMoreBtn = mActivity.findViewById(R.id.bdlynx_page_more)

        // The title bar's back button goes through the same stack-depth check as the system back
        // key.
        mBackBtn?.setOnClickListener {
            onBackPressed()
        }

        return this
    }

    override fun setPageGroupName(name: String): BDLynxPageDelegate {
        mGroupName = name
        return this
    }

    private fun getGlobalProps(): MutableMap<String, Any?> {
        // A LinkedHashMap keeps insertion order, and renderTemplate later adds a templateSource
        // entry to it. Pixel sizes are converted with UIUtils.px2dip, so the page sees dip values.
        val data = LinkedHashMap<String, Any?>()
        data["deviceId"] = BDLynxHostInfo.getDeviceId()
        data["aid"] = BDLynxHostInfo.getAppId()
        data["appName"] = BDLynxHostInfo.getAppName()
        data["appVersion"] = BDLynxHostInfo.getVersionName()
        data["device_model"] = DevicesUtil.getModel()
        data["os_version"] = DevicesUtil.getSystem()
        data["device_brand"] = Build.BRAND
        data["statusBarHeight"] = UIUtils.px2dip(mActivity, DevicesUtil.getStatusBarHeight(mActivity))
        data["queryItems"] = getQueries()
        data["screenWidth"] = UIUtils.px2dip(mActivity, DevicesUtil.getScreenWidth(mActivity))
        data["screenHeight"] = UIUtils.px2dip(mActivity, DevicesUtil.getScreenHight(mActivity))
        return data
    }

    fun getQueries(): MutableMap<String, Any?> {
        // URI query parameters go in first, then intent extras. An extra whose key matches a query
        // name overwrites it. Non-string extras come back from getStringExtra as null values.
        val querys = LinkedHashMap<String, Any?>()
        val data = mActivity.intent.data
        data?.let { uri ->
            for (i in uri.queryParameterNames) {
                querys[i] = uri.getQueryParameter(i)
            }
        }
        val extras = mActivity.intent.extras

        extras?.let { bundle ->
            bundle.keySet()?.let { keys ->
                for (i in keys) {
                    querys[i] = mActivity.intent.getStringExtra(i)
                }
            }
        }
        return querys
    }

    override fun setLynxViewBuilder(currentBuilder: LynxViewBuilder): BDLynxPageDelegate {
        lynxViewBuilder = currentBuilder
        return this
    }

    override fun createLynxView(): BDLynxView {

        // Async layout is turned on only when the screen width is known and positive. For example,
        // a width of 1080 px is passed to useAsyncLayout as is.
        screenDisplayMetrics = DisplayMetricsHolder.getScreenDisplayMetrics()

        // This changes the shared builder before it goes into the init params. A builder set
        // through setLynxViewBuilder must therefore be supplied before onCreate calls this method.
        lynxViewBuilder.setLynxGroup(LynxGroup.Create(mGroupName))

        // create BDLynxInitParams
        val params = BDLynxInitParams()

        // enable async layout
        screenDisplayMetrics?.let { metrics ->
            if (metrics.widthPixels > 0) {
                params.useAsyncLayout(metrics.widthPixels)
            }
        }
        // enable lynx api
        params.enableApi = true

        // set lynxViewBuilder
        params.lynxViewBuilder = lynxViewBuilder

        // create BDLynxView
        return BDLynxView(mActivity, params)
    }

    private fun prefetchData(url: String) {
        // Runs on a worker thread. An IOException becomes a null response and falls through to the
        // failure event.
        val response = try {
            BDLynxHttp.get(mActivity, url)
        } catch (e: IOException) {
            null
        }

        // Only a successful response is parsed. The body is read fully as a string, turned into
        // TemplateData, and handed to updateLynxView on the UI thread.
        if (response?.successful == true) {
            try {
                response.body?.use {
                    val json = String(it.readBytes())
                    val templateData = TemplateData.fromString(json)
                    BDLynxThreads.runOnUI { updateLynxView(templateData) }
                }
            } catch (e: Exception) {
                BDLynxThreads.runOnUI { sendPageEvent(EVENT_PREFETCH_FAILED, JavaOnlyArray()) }
            }
        } else {
            // notify prefetchData failed: no connection, or an error status
            BDLynxThreads.runOnUI { sendPageEvent(EVENT_PREFETCH_FAILED, JavaOnlyArray()) }
        }
    }

    /**
     * If the first render has already happened, the data goes through getTemplateData into the
     * live view. Otherwise it is stored so the first render picks it up.
     */
    fun updateLynxView(data: TemplateData) {
        if (!mFirstRender) {
            bdLynxView?.updateData(getTemplateData(data))
        } else {
            mTemplateData = data
        }
    }

    /**
     * Renders from a URL and tags the global props with templateSource "cdn". The other overload
     * uses "gecko", so the page can tell where its template came from.
     */
    private fun renderTemplate(templateUrl: String) {
        bdLynxView?.lynxView?.let {
            var props : Map<String, Any?>? = null
            templateDataProvider?.let {
                val globalProps = getGlobalProps()
                globalProps["templateSource"] = "cdn"
                props = it.getGlobalProps(globalProps)
            }
            it.setGlobalProps(props)
        }

        // getTemplateData changes mTemplateData in place, so the render and any later update share
        // the same injected keys.
        val commonTemplateData = getTemplateData(mTemplateData)

        // if user specify `data` param ,
        // we should write into page's template data
        if (mFirstRender) {
            mInitialData?.toHashMap()?.let {
                for ((key, value) in it) {
                    commonTemplateData.put(key, value)
                }
            }
        }

        // After this, mFirstRender is false, and later prefetched data is sent with updateData
        // instead of being stored.
        bdLynxView?.lynxView?.renderTemplateUrl(templateUrl, commonTemplateData)

        mFirstRender = false
    }

    /**
     * Called on the UI thread once the template manager delivers a template. Apart from the source
     * tag and the render call, it follows the URL overload step by step.
     */
    fun renderTemplate(template : BDLynxTemplate) {
        bdLynxView?.lynxView?.let {
            var props : Map<String, Any?>? = null
            templateDataProvider?.let {
                val globalProps = getGlobalProps()
                globalProps["templateSource"] = "gecko"
                props = it.getGlobalProps(globalProps)
            }
            it.setGlobalProps(props)
        }

        val commonTemplateData = getTemplateData(mTemplateData)

        // if user specify `data` param ,
        // we should write into page's template data
        if (mFirstRender) {
            mInitialData?.toHashMap()?.let {
                for ((key, value) in it) {
                    commonTemplateData.put(key, value)
                }
            }
        }
        bdLynxView?.renderTemplate(template, commonTemplateData)

        mFirstRender = false
    }

    override fun renderTemplateByIntent(intent: Intent) {

        val url = intent.dataString
        // check whether the url is a Lynx remote debug url
        // if it is a Lynx remote debug url, please prepare the remote debug
        // environment
        val helper = LynxDevtoolGlobalHelper.getInstance()
        // A debug URL sets up the devtools environment before any template starts loading.
        if (helper.shouldPrepareRemoteDebug(url)) {
            helper.prepareRemoteDebug(url)
        }


        // The prefetch starts before template loading. Whether it finishes before or after the
        // first render, updateLynxView sends the data to the right place.
        if (mPrefetchUrl.isNotEmpty()) {
            BDLynxThreads.runOnWorker {
                prefetchData(mPrefetchUrl)
            }
        }

        setPageGroupName(mChannel ?: "")

        mChannel?.let { channel ->
            val manager = BDLynx.useTemplateManager("default")
            // A missing bundle path becomes an empty key for the lookup, and the same path is
            // passed through the gecko extras.
            val key = mBundlePath ?: ""
            manager.getTemplate(channel, key, TemplateExtras.gecko(lynxCardPath = mBundlePath),
                object : TemplateCallback2() {
                override fun onSuccess(template: BDLynxTemplate) {
                    BDLynxThreads.runOnUI {
                        renderTemplate(template)
                    }
                }

                // On failure, the page falls back to the plain template URL when there is one.
                // Without a URL, nothing renders.
                override fun onFail(errCode: Int) {
                    // render default template
                    mTemplateUrl?.let {
                        renderTemplate(it)
                    }
                }

                override fun onUpdate(template: BDLynxTemplate) {
                }
            })
        } ?: run {
            // render default template
            mTemplateUrl?.let {
                renderTemplate(it)
            }
        }

        // set status bar
        if (isHideStatusBar) {
            hideStatusBar()
        } else if (mExactStatusBarColor != null) {
            // Adds a leading # when it is missing. For example, "ff0000" becomes "#ff0000" before
            // Color.parseColor reads it.
            val color = mExactStatusBarColor?.let { color ->
                if (color.startsWith("#").not()) "#${color}" else color
            }
            color?.let { setStatusBarColor(it) }
        }
        setStatusBarTextColor(mStatusBarColor)
        // set title bar
        mTitle?.let {
            setTitleText(it)
        }

        if (isHideBar) {
            mTitleBar?.visibility = View.GONE
        }

        if (isHideMore) {
            mMoreBtn?.visibility = View.GONE
        }

        // When the runtime is ready, the flag is set first so later events go out directly. The
        // queue is flushed, and then the current data is sent again with global props and query
        // values.
        val lynxViewClient = object : LynxViewClient() {
            override fun onRuntimeReady() {
                super.onRuntimeReady()
                runtimeReady = true
                while (pendingEvents.size > 0) {
                    val event = pendingEvents.removeAt(0)
                    bdLynxView?.sendGlobalEvent(event.name, event.params)
                }
                bdLynxView?.updateData(getTemplateData(mTemplateData))
            }
        }

        bdLynxView?.addLynxViewClient(lynxViewClient)

        // The view fills the container. The client is attached before this, so the callback is in
        // place when the view is added.
        mPageContainer?.addView(
            bdLynxView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    override fun setTemplateDataProvider(provider: ITemplateDataProvider): BDLynxPageDelegate {
        templateDataProvider = provider
        return this
    }

    /**
     * Changes and returns the same object, writing "__globalProps" and "query" and then letting
     * the provider add extra data. Without a provider, the data comes back unchanged.
     */
    private fun getTemplateData(templateData: TemplateData): TemplateData {
        templateDataProvider?.let {
            val props = it.getGlobalProps(getGlobalProps())
            templateData.put("__globalProps", props)
            val querys = it.getQueries(getQueries())
            templateData.put("query", querys)
            it.updateExtraData(templateData)
        }
        return templateData
    }

    /**
     * Before runtime readiness, the event is kept in pendingEvents and sent later by
     * onRuntimeReady.
     */
    fun sendPageEvent(name: String, params: JavaOnlyArray) {
        if (runtimeReady) {
            bdLynxView?.sendGlobalEvent(name, params)
        } else {
            pendingEvents.push(PageEvent(name, params))
        }
    }

    fun onResume() {
        // Registering the holder again here and in onStart keeps this page the navigator's current
        // holder after another page took over.
        LynxNavigator.inst().registerLynxHolder(this)
        // Like onPause, this goes through sendPageEvent, so visibility changes before the runtime
        // starts are queued rather than lost.
        sendPageEvent(EVENT_PAGE_VISIBLE, JavaOnlyArray())
    }

    fun onStart() {
        LynxNavigator.inst().registerLynxHolder(this)
    }

    fun onPause() {
        sendPageEvent(EVENT_PAGE_INVISIBLE, JavaOnlyArray())
    }

    fun onStop() {
        LynxNavigator.inst().unRegisterLynxHolder(this)
    }

    fun onDestroy() {
        // Uses the same key as registration in onCreate. The view is destroyed last, after both
        // navigator registries have dropped this page.
        BDLynxNavigator.unRegisterLynxPage(this, mPageName ?: mActivity.intent.dataString)
        LynxNavigator.inst().unRegisterLynxHolder(this)
        bdLynxView?.destroy()
    }

    fun onBackPressed() {
        // Finishes only at depth zero. At any other depth, the back press does nothing here.
        if (stackDepth == 0) {
            mActivity.finish()
        }
    }

    private fun setStatusBarColor(color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = mActivity.window
            // Color.parseColor throws IllegalArgumentException on strings it cannot read. That
            // exception is caught here, so a bad color never crashes the page.
            try {
                window.statusBarColor = Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                // a malformed color leaves the status bar as it is
            }
        }
    }

    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            val window = mActivity.window
            // Sets the top system inset to zero so content extends under the status bar. The other
            // insets keep their default values.
            window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                val defaultInsets = v.onApplyWindowInsets(insets)
                defaultInsets.replaceSystemWindowInsets(
                    defaultInsets.systemWindowInsetLeft,
                    0,
                    defaultInsets.systemWindowInsetRight,
                    defaultInsets.systemWindowInsetBottom
                )
            }
            // Asks for insets to be applied again so the listener takes effect now rather than on
            // the next layout.
            ViewCompat.requestApplyInsets(window.decorView)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    private fun setStatusBarTextColor(color: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor: View = mActivity.window.decorView
            // "black" sets the light-status-bar flag, which draws dark icons. Any other value
            // removes only that flag and leaves the other bits unchanged.
            decor.systemUiVisibility = if (color == "black") {
                decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    private fun setTitleText(title: String) {
        mTitleView?.text = title
    }

    override fun createLynxView(route: LynxRoute?, listener: LynxViewCreationListener?) {
        if (route == null) {
            return
        }
        // Opens the route as a new instance of this same activity class. Its onCreate will read
        // the extras set here.
        val intent = Intent()
        intent.setClass(mActivity, mActivity.javaClass)

        // Defaults the page name to the route name. A "page_name" entry in the params replaces it.
        intent.putExtra("page_name", route.routeName)

        route.let {
            for ((key, value) in it.param) {
                // Known keys are copied with their intent names. Boolean-style flags become
                // strings through toString, and title and color keys must already be strings for
                // the casts to succeed.
                when (key) {
                    "hide_bar" -> {
                        intent.putExtra("hide_bar", value.toString())
                    }
                    "title" -> {
                        intent.putExtra("title", value as String)
                    }
                    "status_bar_color" -> {
                        intent.putExtra("status_bar_color", value as String)
                    }
                    "hide_more" -> {
                        intent.putExtra("hide_more", value.toString())
                    }
                    "page_name" -> {
                        intent.putExtra("page_name", value as String)
                    }
                    "exact_status_bar_color" -> {
                        intent.putExtra("exact_status_bar_color", value as String)
                    }
                    else -> {

                    }
                }

                // Every String value is also copied under its own key, so string values of known
                // keys are written twice with the same content.
                if (value is String) {
                    intent.putExtra(key, value)
                }
            }
        }

        mActivity.startActivity(intent)
    }

    override fun showLynxView(view: LynxView?, name: String?) {
        // Starts a fresh instance of the same activity with an empty intent, so it carries no page
        // parameters.
        val intent = Intent()
        intent.setClass(mActivity, mActivity.javaClass)
        mActivity.startActivity(intent)
    }

    override fun quit() {
        mActivity.finish()
    }

    override fun dismissLynxView(view: LynxView?) {
    }

    fun reload(data: ReadableMap, routeParams: ReadableMap) {
    }

    companion object {
        /**
         * Intent and route parameter keys, followed by the global event names the page receives
         * through sendGlobalEvent.
         */
        const val KEY_BUNDLE_PATH = "bundle"

        const val KEY_GROUP = "group_id"

        const val KEY_PAGE_NAME = "page_name"

        const val KEY_TEMPLATE_URL = "url"

        const val KEY_CHANNEL = "channel"

        const val KEY_PREFETCH_URL = "fetch_url"

        const val KEY_EXACT_STATUS_BAR_COLOR = "exact_status_bar_color"

        const val ROUTE_PARAM_DATA = "data"

        const val KEY_HIDE_STATUS_BAR = "hide_status_bar"

        const val KEY_HIDE_BAR = "hide_bar"

        const val KEY_HIDE_MORE = "hide_more"

        const val KEY_TITLE = "title"

        const val KEY_STATUS_BAR_COLOR = "status_bar_color"

        const val EVENT_PAGE_VISIBLE = "view.onPageVisible"

        const val EVENT_PAGE_INVISIBLE = "view.onPageInvisible"

        const val EVENT_PREFETCH_FAILED = "onPreFetchFailed"

        /**
         * One builder shared by every delegate in the process. Any delegate that keeps it gets its
         * group changed by createLynxView.
         */
        val defaultBuilder: LynxViewBuilder = LynxViewBuilder()
    }
}
