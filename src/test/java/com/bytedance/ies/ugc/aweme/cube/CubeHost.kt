package com.bytedance.ies.ugc.aweme.cube

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.bullet.lynx.LynxKitView
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitViewService
import com.bytedance.ies.bullet.service.context.ContextProviderManager
import com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.impl.CubeServiceImpl
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.bullet.impl.BulletService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.ss.android.ugc.aweme.framework.services.SingletonProvider
import com.ss.android.ugc.aweme.poi.service.IPoiDebugService
import com.ss.android.ugc.aweme.poi.service.IPoiService
import com.ss.ugc.aweme.large_font_mode_api.model.FontMode
import com.ss.ugc.aweme.large_font_mode_api.service.ILargeFontModeService
import java.io.File
import m.l.lynx.svs.api.ILynxService
import m.l.lynx.svs.impl.LynxServiceImpl
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment

/** The host's part: the services the cube looks up, and the plug-in's services bound as SpiPluginBinder binds them. */
object CubeHost {
    val sessions = mutableMapOf<String, JSONObject>()
    var tradeShareGroup = false
    var showTag = false

    private val poiService = object : IPoiService {
        override fun isCubeCacheOptTurnOn() = true
        override fun isTradeEnableShareLynxGroup() = tradeShareGroup
        override fun generateSession(params: HashMap<String, Any?>): String? = null
        override fun getSessionInfoById(sessionId: String) = sessions[sessionId]
        override fun operateLocationEmbeddedTip(params: HashMap<String, Any?>?): Map<String, Any?> =
            mapOf("shown" to (params?.get("show") == true))
    }

    fun cube(): ICubeService {
        val services = ServiceManager.get()
        services.bind(IBulletService::class.java, ServiceProvider { BulletService(RuntimeEnvironment.getApplication()) })
        services.bind(IPoiService::class.java, ServiceProvider { poiService })
        services.bind(IPoiDebugService::class.java, ServiceProvider { object : IPoiDebugService { override fun shouldShowLynxTag() = showTag } })
        services.bind(ILargeFontModeService::class.java, ServiceProvider {
            object : ILargeFontModeService {
                override fun getCurrentFontScale() = 1.5f
                override fun getFontMode() = FontMode(1.5f, 1f)
            }
        })
        services.bind(ILynxService::class.java, SingletonProvider(ServiceProvider { LynxServiceImpl() }))
        services.bind(ICubeService::class.java, SingletonProvider(ServiceProvider { CubeServiceImpl() }))
        return services.getService(ICubeService::class.java)
    }

    /** A template file; its url carries the query items given. */
    fun templateUrl(query: String = "", content: String = "template"): String {
        val file = File.createTempFile("page", ".js").apply { writeText(content); deleteOnExit() }
        return file.toURI().toString() + query
    }

    /** The kit view behind a delegate, as its session's provider factory holds it. */
    fun kitView(delegate: IPoiLynxKitDelegate): LynxKitView =
        sessionFactory(delegate).provideInstance(ILynxKitViewService::class.java) as LynxKitView

    fun sessionFactory(delegate: IPoiLynxKitDelegate): ContextProviderFactory =
        ContextProviderManager.getProviderFactory(delegate.getContainerID())
}
