package com.bytedance.ies.ugc.aweme.cube.live

import android.app.Application
import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
import com.bytedance.ies.ugc.aweme.cube.api.live.LiveLocalLifeLynxViewCallback
import com.bytedance.lynx.service.api.ILynxKitService
import com.bytedance.lynx.service.impl.LynxServiceImpl
import com.bytedance.lynx.service.model.LynxServiceConfig
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.ss.android.ugc.aweme.framework.services.SingletonProvider
import com.ss.ugc.aweme.large_font_mode_api.model.FontMode
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.provider.AbsTemplateProvider
import org.robolectric.RuntimeEnvironment

/** The host's part for the live card tests: binds the plug-in's services as the binder does and starts them. */
object LiveTestHost {
    const val OK_URL = "https://card.test/live_life_card"
    const val BAD_URL = "https://card.test/missing"

    private val templates = object : AbsTemplateProvider() {
        override fun loadTemplate(url: String, callback: Callback) {
            if (url == BAD_URL) callback.onFailed("no template at $url") else callback.onSuccess("card".toByteArray())
        }
    }

    fun start(): Application {
        val app = RuntimeEnvironment.getApplication()
        AppContextManager.init(app, 1128, "test_channel")
        ServiceManager.get().bind(ILiveLocalLifeLynxService::class.java, SingletonProvider(ServiceProvider { LiveLocalLifeLynxServiceImpl() }))
        ServiceManager.get().bind(ILynxKitService::class.java, SingletonProvider(ServiceProvider { LynxServiceImpl() }))
        ServiceManager.get().bind(ILargeFontModeService::class.java, ServiceProvider {
            object : ILargeFontModeService {
                override fun getCurrentFontScale() = 1.3f
                override fun getFontMode() = FontMode(1.3f, 1f)
            }
        })
        // the engine is started by the host's own engine service, with the templates it serves
        LynxEnv.inst().init(app, null, templates, null, null)
        (ServiceManager.get().getService(ILynxKitService::class.java) as LynxServiceImpl).initLynxService(
                LynxServiceConfig(app, "1128", "1.0.0", "device-1", "test_channel", initLynxFromOther = true))
        return app
    }

    /** The hybrid lynx service, set up as the card's delegate does before its first view. */
    fun kitService(): ILynxKitService = ServiceManager.get().getService(ILynxKitService::class.java).apply { ensureInitializeLynxService() }

    fun liveService(): ILiveLocalLifeLynxService = ServiceManager.get().getService(ILiveLocalLifeLynxService::class.java)

    class Callback : LiveLocalLifeLynxViewCallback {
        val calls = mutableListOf<String>()
        override fun onSuccess() { calls += "success" }
        override fun onFail(msg: String) { calls += "fail:$msg" }
        override fun onDestroy() { calls += "destroy" }
        override fun onReceivedError(msg: String) { calls += "error:$msg" }
    }
}
