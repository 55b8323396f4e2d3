package com.bytedance.sdk.bdlynx

import com.bytedance.sdk.bdlynx.base.IBDLynxApp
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
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BDLynxTest {

    @Test
    fun initRegistersAbilitiesAndComponentsAndStartsTheEngineOnce() {
        // Without the thread ability (the host registers the others itself) init stops at the check.
        listOf("M_IMPL_MAP", "M_IMPL_POXY_MAP").forEach {
            (AbilityManager::class.java.getDeclaredField(it).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        BDLynx.setInitialized(false)
        AbilityManager.registerAbility(IBDLynxConfig::class.java, TestHost.config)
        AbilityManager.registerAbility(IBDLynxEvent::class.java, TestHost.event)
        AbilityManager.registerAbility(IBDLynxHostInfo::class.java, TestHost.hostInfo)
        AbilityManager.registerAbility(IBDLynxNetwork::class.java, TestHost.network)
        val e = assertThrows(IllegalArgumentException::class.java) {
            BDLynx.init(TestHost.app) { abilityProviderBuilder = null }
        }
        assertEquals("abilityClass must Not be null", e.message)
        assertFalse(BDLynx.bdlynxReady())

        val created = mutableListOf<String>()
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

        BDLynx.init(TestHost.app) { debuggable = true }
        assertFalse(BDLynxDepend.debuggable)
        assertEquals(listOf("create"), created)
    }
}
