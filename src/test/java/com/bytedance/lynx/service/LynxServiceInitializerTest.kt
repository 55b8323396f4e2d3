/*
 * Exercises the process-wide Lynx service initializer in its own sandbox.
 * ensureInitializeLynxService must fail until initLynxService has stored a config. After that it
 * sets the kit up once, however often it is called. A settings reply is parsed and written, with
 * its time, to the engine's shared preferences. setUp binds the plugin SPI before each test so
 * that ServiceManager can hand back the LynxServiceImpl under test.
 */
package com.bytedance.lynx.service

import android.content.Context
import com.bytedance.lynx.hybrid.HybridEnvironment
import com.bytedance.lynx.hybrid.service.IBridgeService
import com.bytedance.lynx.hybrid.service.impl.HybridService
import com.bytedance.lynx.hybrid.settings.HybridSettings
import com.bytedance.lynx.service.api.ILynxKitService
import com.bytedance.lynx.service.impl.LynxServiceImpl
import com.bytedance.lynx.service.model.LynxServiceConfig
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.tasm.LynxSettingsManager
import m.l.lynx.svs.impl.SpiPluginBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A sandbox of its own (instrumentedPackages): the initializer is a process-wide object. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.bytedance.lynx.service"])
class LynxServiceInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Counts calls of the config's additionInit hook; exactly one after two ensure calls shows the
     * setup ran once.
     */
    private var extraInits = 0
    /**
     * The positional values are passed as given; only the app id and the hook are checked below.
     */
    private val config = LynxServiceConfig(app, "2329", "9.1.0", "device-9", "beta", region = "cn", additionInit = { extraInits++ })
    private lateinit var service: LynxServiceImpl

    @Before
    fun setUp() {
        // Binds the plugin SPI before the lookup below, which casts what ServiceManager returns to
        // LynxServiceImpl.
        SpiPluginBinder().bindPluginSpi()
        service = ServiceManager.get().getService(ILynxKitService::class.java) as LynxServiceImpl
    }

    @Test
    fun ensureInitialize_needsInitializeFirstThenSetsTheKitUpOnce() {
        // Before any config is stored the call throws; runCatching captures the exception so its
        // message can be compared.
        val error = runCatching { service.ensureInitializeLynxService() }.exceptionOrNull()
        assertEquals("call function 'initialize' first", error?.message)

        service.initLynxService(config)
        service.ensureInitializeLynxService()
        service.ensureInitializeLynxService()
        assertEquals(1, extraInits)
        // The config's app id must reach the shared HybridEnvironment, and the HybridService
        // registry must be able to create a bridge service.
        assertEquals("2329", HybridEnvironment.getInstance().baseInfoConfig?.appId)
        assertNotNull(HybridService.instance().get(null, IBridgeService::class.java)?.createBridgeService())
    }

    @Test
    fun settingsReply_isParsedAndAppliedToTheEngineWithItsTime() {
        LynxServiceInitializer.initHybridSettings(config)
        // The reply nests settings_time as a string and settings as an object under data. The
        // object is stored as its JSON text and the time as a long.
        HybridSettings.onReply("""{"data":{"settings_time":"1700000005","settings":{"enable_x":true}}}""")
        val prefs = app.getSharedPreferences(LynxSettingsManager.PREFS, Context.MODE_PRIVATE)
        assertEquals("""{"enable_x":true}""", prefs.getString("settings", null))
        assertEquals(1700000005L, prefs.getLong("settings_time", 0))

        // a reply without settings changes nothing; one without a time takes the present second
        HybridSettings.onReply("""{"data":{"settings_time":"1700000009"}}""")
        assertEquals(1700000005L, prefs.getLong("settings_time", 0))
        HybridSettings.onReply("""{"data":{"settings":{"enable_x":false}}}""")
        assertEquals("""{"enable_x":false}""", prefs.getString("settings", null))
        // Only a change of time is asserted, since the present second cannot be predicted.
        assertNotEquals(1700000005L, prefs.getLong("settings_time", 0))
    }
}
