/*
 * Tests LynxServiceImpl as the host reaches it through ServiceManager. The first test checks what
 * the start leaves behind: the default_bid kit service and its LynxConfig, the Helium canvas, the
 * Lynx xbridge data processor, NetworkModule's module entry and a single plug-in-loaded log line.
 * The second unbinds IBulletService and expects onFailed with a NullPointerException. The last
 * calls public members directly: canOpen, addFontProvider and enableLynxDevtool.
 */
package m.l.lynx.svs.impl

import android.graphics.Typeface
import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.lynx.init.LynxConfig
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder
import com.bytedance.ies.xbridge.platform.lynx.LynxPlatformDataProcessor
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.net.NetworkModule
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.shadow.text.TypefaceCache
import com.zenlafen.tasm.behavior.ui.canvas.LynxHelium
import m.l.lynx.svs.api.FontProvider
import m.l.lynx.svs.api.ILynxService
import m.l.lynx.svs.svsimpl.LynxPluginReport
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/**
 * A sandbox of its own (instrumentedPackages), so the engine starts here uninitialised; the success goes through the
 * host's start and runs first (names in order), before the failure leaves the host without its container service.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(instrumentedPackages = ["m.l.lynx.svs.impl"])
class LynxServiceImplTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Counts successes, so a test can tell a single onSuccess from a repeated one; it keeps only
     * the last failure.
     */
    private class Result : ILynxService.OnLynxInitialized {
        var successes = 0
        var failure: Throwable? = null
        override fun onSuccess() { successes++ }
        override fun onFailed(throwable: Throwable) { failure = throwable }
    }

    @Test
    fun initLynxEnvStartsTheEngineThroughTheKitAndReportsOnce() {
        SpiPluginBinder().bindPluginSpi()
        // Binding the plug-in's services alone does not start the engine.
        assertFalse(ServiceManager.get().getService(ILynxService::class.java).isLynxInitialized())
        // Bound under another bid before the start; the same instance must still be there
        // afterwards, which shows the start leaves other bids' kit services in place.
        val kept = object : ILynxKitService { override fun createKitView(token: IServiceToken) = null }
        ServiceCenter.instance().bind("e_commerce", ILynxKitService::class.java, kept)

        PluginHost.start()
        val service = ServiceManager.get().getService(ILynxService::class.java)
        val result = Result()
        // PluginHost.start has already run initLynxEnv once, and this second call still answers
        // its own listener with exactly one onSuccess.
        service.initLynxEnv(app, result)

        assertEquals("success", PluginHost.initResult)
        assertEquals(1, result.successes)
        assertTrue(service.isLynxInitialized())
        val kit = ServiceCenter.instance().get("default_bid", ILynxKitService::class.java) as LynxKitService
        assertSame(kept, ServiceCenter.instance().get("e_commerce", ILynxKitService::class.java))
        val config = kit.config as LynxConfig
        // The canvas behaviour comes first, and font scale and view zoom match PluginHost's
        // ILargeFontModeService values.
        assertEquals("canvas", config.behaviors[0].name)
        assertEquals(PluginHost.fontScale, config.fontScale)
        assertEquals(PluginHost.viewZoom, config.viewZoom)
        assertTrue(LynxHelium.getInstance().isInitialized)
        assertTrue(XBridgePlatformDataProcessorHolder.getPlatformDataProcessor(XBridgePlatformType.LYNX) is LynxPlatformDataProcessor)
        assertSame(NetworkModule::class.java, LynxEnv.inst().moduleEntries[NetworkModule.NAME]!!.moduleClass)
        // Two inits but one plug-in-loaded log line, so the report is made once across both.
        assertEquals(1, ShadowLog.getLogs().count { it.msg.startsWith(LynxPluginReport.EVENT_PLUGIN_LOADED) })
    }

    @Test
    fun initLynxEnvWithoutTheHostBulletServiceFails() {
        // With IBulletService unbound, initLynxEnv reports the NullPointerException through
        // onFailed instead of throwing, and onSuccess is not called.
        ServiceManager.get().unbind(IBulletService::class.java)
        SpiPluginBinder().bindPluginSpi()
        val result = Result()
        ServiceManager.get().getService(ILynxService::class.java).initLynxEnv(app, result)

        assertEquals(0, result.successes)
        assertTrue(result.failure is NullPointerException)
    }

    @Test
    fun publicMembersCalledOnTheService() {
        PluginHost.start()
        val service = ServiceManager.get().getService(ILynxService::class.java) as LynxServiceImpl
        // Accepts the lynxview URL and refuses the webview one.
        assertTrue(service.canOpen("x://lynxview/"))
        assertFalse(service.canOpen("x://webview/"))

        val typeface = Typeface.create("serif", Typeface.BOLD)
        // The provider answers only the "brand" family, and TypefaceCache then returns the
        // provider's typeface for it.
        service.addFontProvider(object : FontProvider {
            override fun provideTypeface(fontFamily: String, style: Int) = typeface.takeIf { fontFamily == "brand" }
        })
        assertSame(typeface, TypefaceCache.getTypeface("brand", Typeface.BOLD))

        // Turning the devtool on also gives LynxDevtoolGlobalHelper an app name.
        service.enableLynxDevtool(app, true)
        assertTrue(LynxEnv.inst().isDevtoolEnabled)
        assertNotNull(com.zenlafen.devtoolwrapper.LynxDevtoolGlobalHelper.getInstance().appName)
    }
}
