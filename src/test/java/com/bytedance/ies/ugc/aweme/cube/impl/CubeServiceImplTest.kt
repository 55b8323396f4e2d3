/*
 * Exercises the cube service end to end under Robolectric: native module registration, delegate
 * creation and the params injected per entry source, and loading with its statuses and client
 * callbacks. It also covers event and data forwarding to the LynxView, exit reports on destroy,
 * page-level managers and the session-aware event center. Each test builds delegates against a
 * started host, using real template files from CubeHost, and destroys them afterwards. Settings
 * objects and CubeHost flags are process-wide, so tests that change them set them back at the end.
 */
package com.bytedance.ies.ugc.aweme.cube.impl

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ies.bullet.base.BulletSdk
import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory
import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxInitDataWrapper
import com.bytedance.ies.ugc.aweme.cube.CubeHost
import com.bytedance.ies.ugc.aweme.cube.CubeHost.kitView
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitDelegate
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxKitLifecycleListener
import com.bytedance.ies.ugc.aweme.cube.api.i.IPoiLynxViewClient
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxKitInitParams
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxLayoutParams
import com.bytedance.ies.ugc.aweme.cube.api.model.DelegateStatus
import com.bytedance.ies.ugc.aweme.cube.api.settings.PoiDetailNewLynxSettings
import com.bytedance.ies.ugc.aweme.cube.bridge.POINativeModule
import com.bytedance.ies.ugc.aweme.cube.debug.CubeLynxTagView
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeCodeCacheExperiment
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory
import com.ss.android.ugc.aweme.bullet.events.BulletBroadCastEvent
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.utils.EventBusWrapper
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import m.l.lynx.svs.api.ILynxService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CubeServiceImplTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Fetching the service starts the host first, so every test begins with it running.
     */
    private val cube = CubeHost.cube()
    private val delegates = mutableListOf<IPoiLynxKitDelegate>()

    /**
     * The default url is a fresh template file; passing null leaves the delegate without one so
     * the test can configure it.
     */
    private fun delegate(url: String? = CubeHost.templateUrl(), enterFrom: String? = "poi_detail") =
        cube.createLynxKitDelegate(activity, enterFrom, CubeLynxKitInitParams()).also { d ->
            delegates += d
            url?.let { d.config { setUrl(it) } }
        }

    private fun IPoiLynxKitDelegate.view() = realView() as LynxView

    /**
     * Names of the global events the view has received, oldest first.
     */
    private fun IPoiLynxKitDelegate.events() = view().globalEvents.map { it.first }

    @After
    fun tearDown() {
        // Destroying a delegate the test already destroyed does nothing more, as
        // destroy_runsOnceAndReportsExitStatus shows.
        delegates.forEach { it.destroy() }
    }

    @Test
    fun registerLynxNativeModule_startsContainerAndEngineAndRegistersModule() {
        // One call must set up the "bid_poi" container, start the engine and register
        // POINativeModule under its own name.
        cube.registerLynxNativeModule()

        assertTrue(BulletSdk.isReady("bid_poi"))
        assertTrue(ServiceManager.get().getService(ILynxService::class.java).isLynxInitialized)
        assertEquals(POINativeModule::class.java, LynxEnv.inst().moduleEntries["POINativeModule"]?.moduleClass)
    }

    @Test
    fun createLynxKitDelegate_injectsParamsAndGroupsByEnterFrom() {
        // With the code cache experiment on, the injected sourceUrl becomes the builder's
        // codeCacheSourceUrl.
        CubeCodeCacheExperiment.hit = true
        val injected = CubeLynxKitInitParams().apply {
            fontScale = 2f
            sourceUrl = "https://cdn/page.js"
            layoutParams = CubeLynxLayoutParams(300, -2)
            lynxGroupModel.groupName = "g"
            lynxGroupModel.enableDynamicV8 = true
        }
        // Every delegate here gets the same injected params and differs only in enterFrom; the
        // result is the init params its kit view provides.
        fun params(enterFrom: String?) =
            kitView(cube.createLynxKitDelegate(activity, enterFrom, injected).also { delegates += it }).delegate!!.provideLynxInitParams()

        // A feed card keeps the font scale and the exact 300 px width spec, turns off auto expose,
        // and joins a group with enableDynamicV8 set.
        val feed = params("poi_feed_card")
        assertEquals(2f, feed.fontScale)
        assertTrue(feed.disableAutoExpose)
        assertEquals(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), feed.presetWidthSpec)
        assertEquals("https://cdn/page.js", (delegates.last().realView() as LynxView).builder.codeCacheSourceUrl)
        assertTrue(feed.group!!.enableDynamicV8)
        // The detail page joins a group only when shareGroup is on, and then without
        // enableDynamicV8.
        assertNull(params("poi_detail").group)
        PoiDetailNewLynxSettings.shareGroup = true
        assertFalse(params("poi_detail").group!!.enableDynamicV8)
        // A goods page joins a group only with tradeShareGroup, and that group takes the injected
        // name "g"; without enterFrom there is no group.
        assertNull(params("goods_detail").group)
        CubeHost.tradeShareGroup = true
        assertEquals("g", params("goods_detail").group!!.name)
        assertNull(params(null).group)
        PoiDetailNewLynxSettings.shareGroup = false
        CubeHost.tradeShareGroup = false
        CubeCodeCacheExperiment.hit = false
    }

    @Test
    fun load_setsGlobalPropsAndStatusAndReachesClient() {
        // Query items reach the global props: "a=1" arrives as the string "1", and
        // need_loc_permission_prop adds a location_permission prop.
        val url = CubeHost.templateUrl("?a=1&need_loc_permission_prop=true")
        val seen = mutableListOf<String>()
        val client = object : IPoiLynxViewClient.Base() {
            override fun onLoadSuccess() { seen += "success" }
            override fun onLoadFailed(message: String?) { seen += "failed" }
        }
        val d = delegate(url = null).config { setUrl(url); setInitData(mapOf("k" to "v")) }
        d.addLynxViewClient(client)
        // Config sets the global props before any load.
        val props = d.view().globalProps
        assertEquals(d.getContainerID(), props["containerID"])
        assertEquals("1", (props["queryItems"] as JSONObject).getString("a"))
        assertTrue(props.containsKey("location_permission"))
        assertEquals("android", props["os"])

        d.load()
        // A second load must not report success again, so the client sees it once.
        d.load()
        assertEquals(DelegateStatus.SUCCESS, d.getDelegateStatus())
        assertEquals("v", d.view().templateData.toMap()["k"])
        assertEquals(listOf("success"), seen)

        // A missing file fails the load and calls onLoadFailed.
        val failing = delegate(url = "file:///nonexistent/page.js")
        failing.addLynxViewClient(client)
        failing.load()
        assertEquals(DelegateStatus.FAIL, failing.getDelegateStatus())
        assertEquals(listOf("success", "failed"), seen)

        val destroyed = delegate()
        destroyed.destroy()
        // Loading after destroy leaves the status DESTROYED.
        destroyed.load()
        assertEquals(DelegateStatus.DESTROYED, destroyed.getDelegateStatus())
    }

    @Test
    fun sendEvent_convertsJsonAndForwardsBroadcasts() {
        val d = delegate()
        // Each JSON type must map to its bridge type: numbers keep int or double, nested objects
        // become JavaOnlyMap and arrays JavaOnlyArray.
        d.sendEvent("e", JSONObject("""{"i":1,"d":1.5,"s":"x","b":true,"o":{"n":2},"a":[1,"y"]}"""))

        val event = d.view().globalEvents.last()
        val map = event.second[0] as JavaOnlyMap
        assertEquals("e", event.first)
        assertEquals(listOf(1, 1.5, "x", true), listOf(map["i"], map["d"], map["s"], map["b"]))
        assertEquals(2, (map["o"] as JavaOnlyMap)["n"])
        assertEquals(listOf(1, "y"), map["a"] as JavaOnlyArray)

        EventBusWrapper.post(BulletBroadCastEvent("broadcast", JSONObject()))
        // Broadcasts reach the view through the main looper, so the looper is drained before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("broadcast", d.events().last())
    }

    @Test
    fun updatesAndVisibility_reachTheKitView() {
        val d = delegate()
        d.load()
        d.updateData(mapOf("u" to 1))
        assertEquals(1, d.view().templateData.toMap()["u"])
        d.updateGlobalProps(null, mapOf("g" to 2))
        assertEquals(2, d.view().globalProps["g"])
        // Unlike updateData, reloadTemplate replaces the data, so only "r" is left.
        d.reloadTemplate(mapOf("r" to 3))
        assertEquals(mapOf("r" to 3), d.view().templateData.toMap())
        d.onShow()
        d.onHide()
        // onShow and onHide arrive as viewAppeared and viewDisappeared global events.
        assertEquals(listOf("viewAppeared", "viewDisappeared"), d.events().takeLast(2))
    }

    @Test
    fun destroy_runsOnceAndReportsExitStatus() {
        // Clears earlier logs so only this test's exit reports are counted.
        ShadowLog.clear()
        val loaded = delegate().apply { load() }
        // An empty template fails to load, and the third delegate is never loaded.
        val failed = delegate(url = CubeHost.templateUrl(content = "")).apply { load() }
        val cancelled = delegate()
        val kit = kitView(loaded)
        // The loaded delegate is destroyed twice yet reports once, so there are three exits in
        // destroy order: success, failure and cancel.
        listOf(loaded, loaded, failed, cancelled).forEach { it.destroy() }

        // Exit reports are read back from log lines tagged "MobClickHelper" that start with
        // "poi_lynx_exit", each status taken from its "status=" part.
        val exits = ShadowLog.getLogsForTag("MobClickHelper").map { it.msg }.filter { it.startsWith("poi_lynx_exit") }
        assertEquals(listOf("success", "failure", "cancel"), exits.map { Regex("status=(\\w+)").find(it)!!.groupValues[1] })
        // A destroyed delegate no longer maps from its kit view.
        assertNull(cube.mapPoiLynxViewDelegateFromOrigin(kit))
    }

    @Test
    fun mapPoiLynxViewDelegateFromOrigin_givesTheDelegateOfAKitView() {
        val d = delegate()
        assertSame(d, cube.mapPoiLynxViewDelegateFromOrigin(kitView(d)))
    }

    @Test
    fun pageLynxKitManager_holdsDelegatesEventsAndDataUntilRelease() {
        val manager = cube.getPageLynxKitManager("page")
        val d = delegate()
        manager.addLynxKitDelegate("a", d)
        assertSame(d, manager.getLynxKitDelegate("a"))
        manager.registerEvent("e", d)
        manager.sendEvent("e", null)
        manager.unregisterEvent("e", d)
        manager.sendEvent("e", null)
        // Only the send made before unregistering reached the view.
        assertEquals(1, d.events().count { it == "e" })
        manager.storeData("k", 1)
        assertEquals(1, manager.readData("k"))
        manager.removeLynxKitDelegate("a")
        assertNull(manager.getLynxKitDelegate("a"))

        // Release must destroy every held delegate, tell the listener about each, and drop both
        // the delegates and the stored data.
        manager.addLynxKitDelegate("a", d)
        val other = delegate()
        manager.addLynxKitDelegate("b", other)
        val destroyed = mutableListOf<IPoiLynxKitDelegate>()
        manager.registerDestroyListener(object : IPoiLynxKitLifecycleListener {
            override fun onDestroy(delegate: IPoiLynxKitDelegate) { destroyed += delegate }
        })
        manager.release()
        assertEquals(setOf(d, other), destroyed.toSet())
        assertEquals(DelegateStatus.DESTROYED, d.getDelegateStatus())
        assertNull(manager.getLynxKitDelegate("a"))
        assertNull(manager.readData("k"))
    }

    @Test
    fun lynxEventCenter_keepsSessionDataAndSendsGloballyOrBySession() {
        // The manager for "s9" is created before its data is saved; a session that was never
        // created reads as null.
        cube.getPageLynxKitManager("s9")
        cube.saveDataToLynxEventCenter("s9", JSONObject("""{"a":1}"""))
        assertEquals(1, cube.readDataFromLynxEventCenter("s9", "a")!!.getInt("a"))
        assertNull(cube.readDataFromLynxEventCenter("unknown", "a"))

        val global = delegate()
        val inSession = delegate()
        cube.registerEventToLynxEventCenter(global, "g", null)
        cube.registerEventToLynxEventCenter(inSession, "g", "s9")
        cube.sendEventByLynxEventCenter("g", null, null)
        cube.sendEventByLynxEventCenter("g", null, "s9")
        cube.unregisterEventFromLynxEventCenter(global, "g", null)
        cube.unregisterEventFromLynxEventCenter(inSession, "g", "s9")
        cube.sendEventByLynxEventCenter("g", null, null)
        cube.sendEventByLynxEventCenter("g", null, "s9")
        // Each delegate gets "g" exactly once: a global send reaches only global registrations, a
        // send to "s9" reaches only that session's, and nothing arrives after unregistering.
        assertEquals(listOf("g"), global.events().filter { it == "g" })
        assertEquals(listOf("g"), inSession.events().filter { it == "g" })
    }

    @Test
    fun contextProviderFactoryAndLynxViewLookupAndDensity() {
        // The map comes back wrapped as LynxInitDataWrapper; without a map there is no wrapper.
        assertEquals(1, cube.getContextProviderFactory(mapOf("a" to 1)).provideInstance(LynxInitDataWrapper::class.java)!!.toMap()["a"])
        assertNull(cube.getContextProviderFactory(null).provideInstance(LynxInitDataWrapper::class.java))

        val d = delegate()
        // getLynxView follows a registered session factory to that delegate's view, returns a
        // directly registered LynxView as it is, and gives null when there is no factory.
        val nested = XContextProviderFactory().apply { registerHolder(ContextProviderFactory::class.java, CubeHost.sessionFactory(d)) }
        assertSame(d.realView(), cube.getLynxView(nested))
        val outer = LynxViewBuilder().build(activity)
        assertSame(outer, cube.getLynxView(XContextProviderFactory().apply { registerHolder(LynxView::class.java, outer) }))
        assertNull(cube.getLynxView(null))

        cube.setLynxDefaultDensity(2f)
        // The density is read back as the builder's default for all new views.
        assertEquals(2f, LynxViewBuilder.getDefaultDensity())
    }

    @Test
    fun debugTag_showsOnSuccessfulLoadOnlyWhenAsked() {
        // Loads a delegate inside a fresh content parent, runs the main looper, and collects the
        // tag views added beside the delegate's view.
        fun tagsAfterLoad(show: Boolean): List<CubeLynxTagView> {
            CubeHost.showTag = show
            val parent = FrameLayout(activity).also { activity.setContentView(it) }
            val d = delegate()
            parent.addView(d.realView())
            d.load()
            shadowOf(Looper.getMainLooper()).idle()
            return (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<CubeLynxTagView>()
        }

        val tag = tagsAfterLoad(true).single()
        assertTrue(tag.text.contains(LynxEnv.inst().lynxVersion))
        // The tag shows the engine version and sits in the bottom start corner.
        assertEquals(android.view.Gravity.START or android.view.Gravity.BOTTOM, (tag.layoutParams as FrameLayout.LayoutParams).gravity)
        assertTrue(tagsAfterLoad(false).isEmpty())
        // showTag is process-wide, so it is turned off again.
        CubeHost.showTag = false
    }
}
