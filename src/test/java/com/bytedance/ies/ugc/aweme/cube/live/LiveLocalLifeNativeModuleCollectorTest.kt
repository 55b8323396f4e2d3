/*
 * Checks that registering the live native module first starts the engine and adds the module only
 * when that start succeeds. The test sets up the app context and the plugin SPI by hand instead of
 * calling PluginHost.start. It then tries to register without the bullet container service, and
 * tries again after binding that service. Because the package is instrumented, this test class
 * runs in a sandbox where the engine has not yet been started.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import com.bytedance.ies.ugc.appcontext.AppContextManager
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
import com.ss.android.ugc.aweme.bullet.api.IBulletService
import com.ss.android.ugc.aweme.bullet.impl.BulletService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.zenlafen.tasm.LynxEnv
import m.l.lynx.svs.impl.SpiPluginBinder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A sandbox of its own (instrumentedPackages), so the engine is not up yet here. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.bytedance.ies.ugc.aweme.cube.live"])
class LiveLocalLifeNativeModuleCollectorTest {

    @Test
    fun registerLynxNativeModule_startsTheEngineFirstAndRegistersOnlyOnSuccess() {
        val app = RuntimeEnvironment.getApplication()
        AppContextManager.init(app, 1128, "test_channel")
        // Binding the plugin SPI is what makes ILiveLocalLifeLynxService available from
        // ServiceManager on the next line.
        SpiPluginBinder().bindPluginSpi()
        val live = ServiceManager.get().getService(ILiveLocalLifeLynxService::class.java)

        // without the host's container service the engine start fails
        live.registerLynxNativeModule()
        // The first attempt fails and leaves the module table without the entry.
        assertFalse(LynxEnv.inst().moduleEntries.containsKey("LiveLifeNativeModule"))

        // Binding IBulletService, with an instance built on this app, is the only change between
        // the two attempts.
        ServiceManager.get().bind(IBulletService::class.java, ServiceProvider { BulletService(app) })
        live.registerLynxNativeModule()
        // The entry is keyed by the module name, and it is checked against the class that will
        // answer the calls.
        assertEquals(LiveLifeNativeModule::class.java, LynxEnv.inst().moduleEntries["LiveLifeNativeModule"]?.moduleClass)
    }
}
