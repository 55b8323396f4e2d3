/*
 * Sets up the Lynx runtime through initLynxEnv. It registers the Lynx platform data processors and
 * builds a config with createLynxConfig. It binds one LynxKitService under two bids and asks the
 * bullet service to initialize it. It then prepares video behaviors and networking and reports the
 * outcome through the callback. The hasInitLynxPlugin flag carries state between calls, and the
 * other members give callers access to devtools, fonts, class warming, schema checks and
 * behaviors.
 */
package m.l.lynx.svs.impl

import android.app.Application
import android.graphics.Typeface

import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder
import com.bytedance.ies.xbridge.platform.lynx.LynxPlatformDataProcessor
import com.bytedance.ies.xelement.banner.SwiperClassWarmer
import com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper
import com.zenlafen.tasm.BehaviorClassWarmer
import com.zenlafen.tasm.ClassWarmer
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.shadow.text.TypefaceCache
import com.zenlafen.tasm.ui.image.UIImageClassWarmer
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.debug.DebugConfig
import com.ss.android.ugc.aweme.framework.services.ServiceManager

import m.l.lynx.svs.api.FontProvider
import m.l.lynx.svs.api.ILynxService
import m.l.lynx.svs.svsimpl.LynxPluginReport
import m.l.lynx.svs.svsimpl.LynxServiceLogger
import m.l.lynx.svs.svsimpl.initialize.LynxBehaviorProvider

class LynxServiceImpl : ILynxService {

    /**
     * Becomes true at the end of the first initLynxEnv call that does not throw past its handler,
     * even when that call reported onFailed.
     */
    private var hasInitLynxPlugin = false

    override fun initLynxEnv(application: Application, callback: ILynxService.OnLynxInitialized?) {
        LynxServiceLogger.d("init lynx env")
        try {
            // Setup reruns while the flag is false or no service is bound for default_bid. For
            // example, a second call with the flag true and default_bid still bound skips the
            // block, but initXVideo and initLynxNet run again.
            if (!hasInitLynxPlugin || ServiceCenter.instance().get(
                    "default_bid",
                    ILynxKitService::class.java
                ) == null
            ) {
                LynxPlatformDataProcessor().registerPlatformTypeConverter()
                XBridgePlatformDataProcessorHolder.registerPlatformDataProcessor(
                    XBridgePlatformType.LYNX,
                    LynxPlatformDataProcessor()
                )
                val config = createLynxConfig(application)
                LynxServiceLogger.d("init lynx kit service with $config debug: ${DebugConfig.isOpen()}")
                val lynxService = LynxKitService(config)
                // If neither bid is bound, both share this instance. A bid that is already bound
                // keeps its earlier service.
                bindLynxKitService("default_bid", lynxService)
                bindLynxKitService("e_commerce", lynxService)

                // A missing service makes this call throw, which the RuntimeException handler
                // turns into onFailed.
                val bulletService =
                    ServiceManager.get().getService(IBulletService::class.java)
                bulletService.ensureInitialized(ILynxKitService::class.java)
            }
            // Runs on every call, whether or not the setup block above ran.
            LynxBehaviorProvider.initXVideo()
            initLynxNet()
            callback?.onSuccess()
        } catch (e: RuntimeException) {
            LynxServiceLogger.e(e.message)
            // Only RuntimeException is caught here. If callback is null, the failure is only
            // logged.
            callback?.onFailed(e)
        }
        // This check sits outside the try, so it runs after both success and a caught failure. The
        // report is sent once per instance.
        if (!hasInitLynxPlugin) {
            LynxPluginReport.reportPluginLoaded()
            hasInitLynxPlugin = true
        }
    }

    fun enableLynxDevtool(application: Application, enable: Boolean) {
        val appName = AppContextManager.getAppName()
        val bussinessVersionName = AppContextManager.getBussinessVersionName()
        // Sets the app name and version on the devtool helper before switching devtool on or off
        // in LynxEnv.
        LynxDevtoolGlobalHelper.getInstance().setAppInfo(application, appName, bussinessVersionName)
        LynxEnv.inst().enableDevtool(enable)
    }

    private fun bindLynxKitService(bid: String, lynxService: ILynxKitService) {
        // The first binding for a bid wins, and later services for the same bid are dropped.
        if (ServiceCenter.instance().get(bid, ILynxKitService::class.java) == null) {
            ServiceCenter.instance().bind(bid, ILynxKitService::class.java, lynxService)
        }
    }

    override fun isLynxInitialized(): Boolean {
        // Reflects LynxEnv's own init state rather than hasInitLynxPlugin. It logs LynxEnv's class
        // loader with the result.
        return LynxEnv.inst().hasInited().also {
            LynxServiceLogger.d("lynx env inited: $it by classloader ${LynxEnv::class.java.classLoader}")
        }
    }

    fun addFontProvider(provider: FontProvider) {
        // Each call adds another lazy provider. The adapter passes fontFamily and style through
        // unchanged and returns whatever the provider gives, null included.
        TypefaceCache.addLazyProvider(object : TypefaceCache.LazyProvider {
            override fun getTypeface(fontFamily: String, style: Int): Typeface? {
                return provider.provideTypeface(fontFamily, style)
            }
        })
    }

    fun canOpen(schema: String): Boolean {
        LynxServiceLogger.d("check schema $schema")
        return schema.contains("//lynxview")
    }

    fun warmClass() {
        ClassWarmer.warmClassWithWarmers(
            listOf<BehaviorClassWarmer>(
                UIImageClassWarmer(),
                SwiperClassWarmer()
            )
        )
    }

    /**
     * Recomputed on each read by asking LynxBehaviorProvider with a null argument, the same call
     * createLynxConfig makes.
     */
    val lynxBehaviors: List<Any> get() = LynxBehaviorProvider.getBehaviors(null)

    fun isPluginLoaded(): Boolean {
        return true
    }
}
