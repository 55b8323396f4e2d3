/*
 * Checks that the plug-in's start hooks each service interface to the right class and brings the
 * engine up with its modules. Both tests read services from the ServiceManager handle held in a
 * field. The first test runs the SPI binder by hand. It then checks three things: how many
 * instances each binding hands out, and the exact runtime class behind each of the seven
 * interfaces. The second test runs the host start and then the cube service's native-module
 * registration, in that order. It prints what was bound, then asserts the engine's init result and
 * that three named modules are among LynxEnv's module entries.
 */
package m.l.lynx.svs.impl

import com.bytedance.ies.ugc.aweme.cube.api.i.ICubeService
import com.bytedance.ies.ugc.aweme.cube.api.live.ILiveLocalLifeLynxService
import com.bytedance.ies.ugc.aweme.cube.impl.CubeServiceImpl
import com.bytedance.ies.ugc.aweme.cube.live.LiveLocalLifeLynxServiceImpl
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpCalculator
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpInvalidViewTag
import com.bytedance.ies.ugc.aweme.fmp.impl.FmpCalculatorImpl
import com.bytedance.ies.ugc.aweme.fmp.impl.FmpInvalidViewTagImpl
import com.bytedance.lynx.service.api.ILynxKitService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.tasm.LynxEnv
import m.l.lynx.svs.api.IBDXBridgeLynxService
import m.l.lynx.svs.api.ILynxService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.bytedance.lynx.service.impl.LynxServiceImpl as LynxKitServiceImpl

/**
 * The plug-in's start as the host runs it (README's start command runs this class and prints what came up),
 * in a sandbox of its own (instrumentedPackages), so the engine starts here from nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["m.l.lynx.svs"])
class PluginStartTest {
    /**
     * JUnit builds this class anew for each test method, so the handle is read again for every
     * test.
     */
    private val services = ServiceManager.get()

    @Test
    fun bindPluginSpiBindsEachServiceToThePluginsClass() {
        // Checks that Robolectric made the plug-in's own Application class before anything is
        // bound.
        assertTrue(RuntimeEnvironment.getApplication() is LynxPluginApplication)
        SpiPluginBinder().bindPluginSpi()

        // The same object on two calls means ICubeService is bound as one shared instance.
        assertSame(services.getService(ICubeService::class.java), services.getService(ICubeService::class.java))
        // Two calls give two different objects, so IFmpCalculator is bound to make a new instance
        // on each lookup.
        assertNotSame(services.getService(IFmpCalculator::class.java), services.getService(IFmpCalculator::class.java))
        // LynxServiceImpl here is this package's class. The kit's class of the same simple name
        // comes in under the alias LynxKitServiceImpl.
        val bound = mapOf(
            ICubeService::class.java to CubeServiceImpl::class.java,
            ILiveLocalLifeLynxService::class.java to LiveLocalLifeLynxServiceImpl::class.java,
            IFmpCalculator::class.java to FmpCalculatorImpl::class.java,
            IBDXBridgeLynxService::class.java to BDXBridgeLynxServiceImpl::class.java,
            ILynxService::class.java to LynxServiceImpl::class.java,
            IFmpInvalidViewTag::class.java to FmpInvalidViewTagImpl::class.java,
            ILynxKitService::class.java to LynxKitServiceImpl::class.java,
        )
        // This compares exact classes with equals, so a subclass or proxy of the expected class
        // fails too.
        bound.forEach { (api, impl) -> assertEquals(impl, services.getService(api).javaClass) }
    }

    @Test
    fun theHostsStartBringsTheEngineUpWithItsModules() {
        PluginHost.start()
        // This runs after the host start and before LynxEnv's module entries are read, so whatever
        // it registers is counted by the check at the end.
        services.getService(ICubeService::class.java).registerLynxNativeModule()

        // These are the same seven interfaces as the first test's map, but here each runtime class
        // is only printed, not asserted.
        listOf(ICubeService::class.java, ILiveLocalLifeLynxService::class.java, IFmpCalculator::class.java,
            IBDXBridgeLynxService::class.java, ILynxService::class.java, IFmpInvalidViewTag::class.java, ILynxKitService::class.java)
            .forEach { println("bound ${it.simpleName} -> ${services.getService(it).javaClass.name}") }
        println("initLynxEnv: ${PluginHost.initResult}")
        val modules = LynxEnv.inst().moduleEntries.keys
        println("engine modules: $modules")

        assertEquals("success", PluginHost.initResult)
        // Only these three names are required. An engine with more modules still passes, while one
        // missing, say BDLynxNavigation, fails.
        assertTrue(modules.containsAll(listOf("__LynxNetwork", "POINativeModule", "BDLynxNavigation")))
    }
}
