/*
 * Tests BDLynx start-up, the ability registry and parameter encoding. The first test clears the
 * registry's static maps by reflection and resets the ready flag so init runs from scratch. It
 * then shows that init fails without an ability provider. Next, init succeeds once, bringing up
 * components, the router service, events, a monitor and the navigation module, and a later init is
 * ignored. The second test forces two threads into a lazy ability at once and expects both to get
 * the one instance.
 */
package com.bytedance.sdk.bdlynx

import com.bytedance.sdk.bdlynx.base.IBDLynxApp
import com.bytedance.sdk.bdlynx.base.ability.HttpUtil
import com.bytedance.sdk.bdlynx.base.depend.IAbility
import com.bytedance.sdk.bdlynx.base.depend.IAbilityLazy
import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxConfig
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxEvent
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxHostInfo
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.base.service.BDLynxService
import com.bytedance.sdk.bdlynx.core.BDLynxDepend
import com.zenlafen.tasm.LynxEnv
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

/**
 * A private marker ability, so the lazy registration below cannot clash with an ability the host
 * registers.
 */
private interface Probe : IAbility

@RunWith(RobolectricTestRunner::class)
class BDLynxTest {

    @Test
    fun initRegistersAbilitiesAndComponentsAndStartsTheEngineOnce() {
        // Without the thread ability (the host registers the others itself) init stops at the check.
        listOf("M_IMPL_MAP", "M_IMPL_PROXY_MAP").forEach {
            (AbilityManager::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        // Without this reset, an init from an earlier test in the same process would turn the
        // calls below into no-ops.
        BDLynx.setInitialized(false)
        AbilityManager.registerAbility(IBDLynxConfig::class.java, TestHost.config)
        AbilityManager.registerAbility(IBDLynxEvent::class.java, TestHost.event)
        AbilityManager.registerAbility(IBDLynxHostInfo::class.java, TestHost.hostInfo)
        AbilityManager.registerAbility(IBDLynxNetwork::class.java, TestHost.network)
        val e = assertThrows(IllegalArgumentException::class.java) {
            // A null provider builder leaves the thread ability unregistered, so init throws and
            // the engine is not marked ready.
            BDLynx.init(TestHost.app) { abilityProviderBuilder = null }
        }
        assertEquals("abilityClass must Not be null", e.message)
        assertFalse(BDLynx.bdlynxReady())

        val created = mutableListOf<String>()
        // Records its lifecycle, so the test can see onCreate run exactly once across both
        // successful init calls.
        val component = object : IBDLynxApp {
            override fun getCompName() = "host_comp"
            override fun onCreate() { created += "create" }
            override fun onDestroy() { created += "destroy" }
        }
        BDLynx.init(TestHost.app) {
            abilityProviderBuilder = { TestHost.ability }
            bdlLynxModuleListBuilder = { listOf(component) }
        }
        assertTrue(BDLynx.bdlynxReady())
        assertEquals(listOf("create"), created)
        assertNotNull(BDLynxRouter.getService(BDLynxService::class.java))
        assertTrue(TestHost.events.contains("bdlynx_lynx_init_start"))
        assertTrue(TestHost.monitors.any { it.startsWith("bdlynx_env_init_event") && "success" in it })
        assertTrue(LynxEnv.inst().moduleEntries.containsKey("BDLynxNavigation"))

        // A second init after success changes nothing: debuggable stays false and the component is
        // not created again.
        BDLynx.init(TestHost.app) { debuggable = true }
        assertFalse(BDLynxDepend.debuggable)
        assertEquals(listOf("create"), created)
    }

    @Test
    fun aLazyAbilityAskedFromTwoThreadsAtOnceReachesBoth() {
        val probe = object : Probe {}
        val inside = CountDownLatch(1)
        lateinit var second: Thread
        // The getter signals the latch, then spins until the second thread is blocked on the
        // registry's lock. This makes both requests overlap while the instance is being made.
        AbilityManager.registerAbilityLazy(Probe::class.java, object : IAbilityLazy<Probe> {
            override val instance: Probe
                get() {
                    // made while the second thread waits for the lock
                    inside.countDown()
                    while (second.state != Thread.State.BLOCKED) Thread.sleep(1)
                    return probe
                }
        })
        var got: Probe? = null
        // The second thread asks only once the getter has started, so its request meets the held
        // lock.
        second = Thread { inside.await(); got = AbilityManager.getService(Probe::class.java) }
        second.start()
        assertSame(probe, AbilityManager.getService(Probe::class.java))
        second.join()
        // The blocked thread must get the same instance as the caller, not a second one or null.
        assertSame(probe, got)
    }

    @Test
    fun paramsAreEscapedAsGiven() {
        // encodeParams keeps map order and percent-escapes '+' and '%', while a space becomes '+'.
        assertEquals("q=1%2B1&p=50%25+off", HttpUtil.encodeParams(linkedMapOf("q" to "1+1", "p" to "50% off")))
    }
}
