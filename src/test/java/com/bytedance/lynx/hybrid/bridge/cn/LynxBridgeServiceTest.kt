/*
 * Builds a kit view through the test host and follows its bridge from setup to release. The page's
 * module manager must hold the bridge module. Events sent through the bridge must reach the page
 * as global events. Once the view is destroyed and the main looper has run, later events must not
 * arrive.
 */
package com.bytedance.lynx.hybrid.bridge.cn

import android.os.Looper
import com.bytedance.ies.ugc.aweme.cube.live.LiveTestHost
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBDXBridge
import com.zenlafen.tasm.LynxView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LynxBridgeServiceTest {

    @Test
    fun bridge_isSetUpOnTheBuilderSendsEventsAndIsReleased() {
        val app = LiveTestHost.start()
        val kit = LiveTestHost.kitService()
        val context = HybridContext().apply { hybridParams = kit.lynxKitInitParamsInstance }
        val kitView = kit.createKitView(LiveTestHost.OK_URL, context, app, null)
        val page = kitView.realView() as LynxView
        assertTrue(page.moduleManager.getModule(LynxBDXBridge.MODULE_NAME) is LynxBDXBridge.BridgeModule)

        // The bridge is looked up on the same context the view was created with, so it is the
        // instance wired to this page.
        val bridge = context.getDependency(HybridBridge::class.java) as LynxBridgeService
        bridge.sendEvent("goodsChanged", mapOf<String, Any>("id" to 3))
        assertEquals("goodsChanged", page.globalEvents.single().first)
        assertEquals(mapOf("id" to 3), page.globalEvents.single().second.getMap(0).toHashMap())

        kitView.destroy()
        // Advancing the main looper runs what the destroy queued there, so the late event is sent
        // after the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        bridge.sendEvent("late", mapOf<String, Any>())
        assertEquals(1, page.globalEvents.size)
    }
}
