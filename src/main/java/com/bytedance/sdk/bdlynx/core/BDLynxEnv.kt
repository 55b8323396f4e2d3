/*
 * Initializes the Lynx runtime once per process and reports how long it took. init either hands
 * the loader, behavior bundle, template provider, modules and image loader to an injected
 * initializer, or configures LynxEnv itself and then registers the modules. In both paths the
 * native library loader is wrapped to time each load, and logging delegates are attached only when
 * the native library ended up loaded. The durations are kept in private fields and sent through
 * reportEnvInit at the end of init. isAvailable combines the init flag with the native-library
 * state.
 */
package com.bytedance.sdk.bdlynx.core

import android.content.Context
import com.bytedance.sdk.bdlynx.base.ability.BDLynxEvent
import com.bytedance.sdk.bdlynx.base.ability.BDLynxLogger
import com.bytedance.sdk.bdlynx.base.ability.BDLynxMonitor
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.base.service.BDLynxCompService
import com.bytedance.sdk.bdlynx.base.util.TimeMeter
import com.bytedance.sdk.bdlynx.log.BDLynxALogDelegate
import com.bytedance.sdk.bdlynx.res.DefaultResProvider
import com.zenlafen.tasm.INativeLibraryLoader
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.base.LLog
import com.zenlafen.tasm.ui.image.FrescoBackgroundImageLoader
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

object BDLynxEnv {

    private const val TAG = "BDLynxEnv"

    /**
     * Set by the first init call and never reset, so every later call returns at once, even if
     * that first call threw partway through.
     */
    private val initLock = AtomicBoolean(false)

    // 是否使用了 bdLynx 的全局初始化能力
    private var isInitHook = false

    /**
     * Overwritten by every library load the loader handles, so with several libraries it holds
     * only the last one's duration.
     */
    private var loadSoDuration = 0L

    private var lynxInitDuration = 0L

    private var bdLynxInitDuration = 0L

    fun init(context: Context) {
        // Only the caller that flips false to true goes on; concurrent or repeated callers return
        // without reporting any event.
        if (!initLock.compareAndSet(false, true)) {
            return
        }

        BDLynxEvent("bdlynx_lynx_init_start").report()

        val totalMeter = TimeMeter.newAndStart()

        val callback = BDLynxDepend.lynxNeeds

        // native 库加载
        val moduleLoader = INativeLibraryLoader { libName ->
            val libMeter = TimeMeter.newAndStart()
            callback.libraryLoader(context, libName)
            // TimeMeter.stop's result becomes the stored duration, in whatever unit TimeMeter
            // uses.
            loadSoDuration = TimeMeter.stop(libMeter)
        }

        val bundle = createBehaviorBundle(callback, BDLynxRouter.getService(BDLynxCompService::class.java))

        BDLynxLogger.i(TAG, "LynxEnv debuggable=${BDLynxDepend.debuggable}")

        val lynxInitMeter = TimeMeter.newAndStart()

        // 设置 Lynx 的 ResProvider
        LynxEnv.inst().setResProvider(DefaultResProvider(context))

        // 全局初始化能力
        val initializer = BDLynxDepend.initializer
        // Here the initializer takes over LynxEnv setup and receives the modules as a map, so they
        // are not registered one by one as in the other branch.
        if (initializer != null) {
            isInitHook = true
            initializer.initialize(
                BDLynxDepend.context,
                moduleLoader,
                bundle,
                // 注册模板文件加载器
                callback.templateProvider() ?: DefaultTemplateProvider(),
                null,
                callback.lynxModules().toMap(),
                FrescoBackgroundImageLoader(),
                BDLynxDepend.debuggable
            )
            LynxEnv.inst().enableLynxDebug(BDLynxDepend.debuggable)
            // If the native library failed to load, LLog is left without ALog setup or any
            // delegate; a supplied keyLogDelegate replaces the default BDLynxALogDelegate rather
            // than joining it.
            if (LynxEnv.inst().isNativeLibraryLoaded) {
                // 日志系统注册
                LLog.initALog(BDLynxALogDelegate.ALOGREF)
                if (BDLynxDepend.keyLogDelegate == null) {
                    LLog.addLoggingDelegate(BDLynxALogDelegate())
                } else {
                    LLog.addLoggingDelegate(BDLynxDepend.keyLogDelegate)
                }
            }
        } else {
            LynxEnv.inst().enableLynxDebug(BDLynxDepend.debuggable)

            LynxEnv.inst().setBackgroundImageLoader(FrescoBackgroundImageLoader())
            LynxEnv.inst().setCheckPropsSetter(callback.isCheckPropsSetter())

            // 初始化 LynxEnv
            LynxEnv.inst().init(
                BDLynxDepend.context,
                moduleLoader,
                // 注册模板文件加载器
                callback.templateProvider() ?: DefaultTemplateProvider(),
                bundle,
                null
            )

            if (LynxEnv.inst().isNativeLibraryLoaded) {
                // 日志系统注册
                LLog.initALog(BDLynxALogDelegate.ALOGREF)
                if (BDLynxDepend.keyLogDelegate == null) {
                    LLog.addLoggingDelegate(BDLynxALogDelegate())
                } else {
                    LLog.addLoggingDelegate(BDLynxDepend.keyLogDelegate)
                }
            }

            // 注册 lynx module
            for ((key, value) in callback.lynxModules()) {
                LynxEnv.inst().registerModule(key, value)
            }
        }

        // Covers resource provider setup through module registration; the start event and bundle
        // creation count only toward the total.
        lynxInitDuration = TimeMeter.stop(lynxInitMeter)

        bdLynxInitDuration = TimeMeter.stop(totalMeter)

        reportEnvInit()

        BDLynxLogger.i(TAG, "BDLynxEnv init done${if (isInitHook) ": by initializer" else ""}")
    }

    /**
     * The flag is set at the very start of init, so this can return true while another thread is
     * still inside init, provided the library is already loaded.
     */
    fun isAvailable(): Boolean {
        return initLock.get() && LynxEnv.inst().isNativeLibraryLoaded
    }

    private fun reportEnvInit() {
        // The result type is always reported as success, because the report only runs after init
        // finished without throwing.
        val category = JSONObject().apply {
            put("result_type", "success")
            put("is_debug", BDLynxDepend.debuggable)
            put("is_init_hook", isInitHook)
        }

        val metric = JSONObject().apply {
            put("duration", bdLynxInitDuration)
            put("load_lib_so_duration", loadSoDuration)
            put("lynx_env_init_duration", lynxInitDuration)
        }

        BDLynxMonitor.report(
            serviceName = "bdlynx_env_init_event",
            category = category,
            metric = metric
        )
    }
}
