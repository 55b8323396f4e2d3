/*
 * Robolectric tests that check how the live local-life service builds and drives a Lynx card. Each
 * test gets a delegate from the service registered with ServiceManager and, through it, a
 * LynxView. The tests then check the view's builder settings, its global props, template loading,
 * data updates, events, callbacks and release. The shared Callback records every call it receives
 * as a string, so each test compares the exact order of those calls. The engine and the card
 * templates must be up before any delegate is made, which is why setUp calls LiveTestHost.start
 * first.
 */
package com.bytedance.ies.ugc.aweme.cube.live

import android.app.Application
import android.os.Looper
import android.view.View
import com.bytedance.ies.ugc.aweme.cube.live.LiveTestHost.BAD_URL
import com.bytedance.ies.ugc.aweme.cube.live.LiveTestHost.OK_URL
import com.bytedance.ies.ugc.aweme.cube.live.lynxui.LiveLifeCountDownUI
import com.bytedance.ies.ugc.aweme.cube.live.lynxui.LiveLifeDynamicImageUI
import com.bytedance.lynx.service.api.ILynxKitService
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.ThreadStrategyForRendering
import m.l.lynx.svs.impl.PluginHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveLocalLifeLynxServiceTest {
    private lateinit var app: Application
    /**
     * JUnit makes a new test-class instance for every test, so this recorder starts empty in each
     * one.
     */
    private val callback = LiveTestHost.Callback()

    @Before
    fun setUp() {
        // Starts the host and puts the test template provider in front of the engine's own, so
        // OK_URL and BAD_URL resolve without network access.
        app = LiveTestHost.start()
    }

    @Test
    fun getLynxVersion_isTheEngineVersion() {
        assertEquals(LynxEnv.inst().lynxVersion, LiveTestHost.liveService().getLynxVersion())
    }

    @Test
    fun getLynxViewDelegate_buildsTheCardView() {
        // The last argument is true only here, and this is the only test that checks the preset
        // measure specs.
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, OK_URL, app, true)
        val view = delegate.getView() as LynxView
        val builder = view.builder
        // The card is built with the JS runtime turned off.
        assertFalse(builder.isEnableJSRuntime)
        assertTrue(view.createUI("live-life-count-down") is LiveLifeCountDownUI)
        assertTrue(view.createUI("live-life-dynamic-image") is LiveLifeDynamicImageUI)
        assertEquals(ThreadStrategyForRendering.PART_ON_LAYOUT, builder.threadStrategy)
        // one side preset to the screen width, the other left open
        assertEquals(setOf(View.MeasureSpec.makeMeasureSpec(app.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)), setOf(builder.presetWidthSpec, builder.presetHeightSpec))
        val props = view.globalProps
        assertEquals("test_channel", props["channel"])
        // 1128 and "test_channel" are the values LiveTestHost's host start passes to
        // AppContextManager.init, as the collector test does.
        assertEquals(1128, props["aid"])
        assertEquals(PluginHost.fontScale, props["font_scale"])
        // Only the presence of these keys is checked, because their values depend on the host and
        // device.
        for (key in listOf("appName", "appVersion", "updateVersionCode", "deviceId", "appTheme")) {
            assertTrue(key, props.containsKey(key))
        }
    }

    @Test
    fun bindData_loadsOnceThenOnlyUpdatesTheData() {
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, OK_URL, app, false)
        val view = delegate.getView() as LynxView
        // The first bindData loads the template, which gives exactly one onSuccess.
        delegate.bindData(OK_URL, mapOf("title" to "a"))
        assertEquals(listOf("success"), callback.calls)
        assertEquals(OK_URL, view.templateUrl)
        assertEquals("a", view.templateData.toMap()["title"])

        // A second bindData with the same URL and a later updateData both only merge data: calls
        // stays at one "success", "title" changes from "a" to "b" and "count" is added.
        delegate.bindData(OK_URL, mapOf("title" to "b"))
        delegate.updateData(mapOf("count" to 2))
        assertEquals(listOf("success"), callback.calls)
        assertEquals("b", view.templateData.toMap()["title"])
        assertEquals(2, view.templateData.toMap()["count"])
    }

    @Test
    fun bindData_ofAnotherUrlThanTheViewsLoadsOnceThenOnlyUpdates() {
        // The view is built for a different URL from the one bound, yet bindData still loads only
        // once.
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, "https://card.test/first", app, false)
        delegate.bindData(OK_URL, mapOf("title" to "a"))
        delegate.bindData(OK_URL, mapOf("title" to "b"))
        assertEquals(listOf("success"), callback.calls)
        assertEquals("b", (delegate.getView() as LynxView).templateData.toMap()["title"])
    }

    @Test
    fun onEvent_passesItsParamsToThePage() {
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, OK_URL, app, false)
        delegate.onEvent("cardClick", mapOf("id" to 7))
        val event = (delegate.getView() as LynxView).globalEvents.single()
        // The params map arrives as the first argument of the global event, wrapped in a
        // JavaOnlyMap.
        assertEquals(mapOf("id" to 7), (event.second[0] as JavaOnlyMap).toHashMap())
    }

    @Test
    fun loadFailure_reachesOnFailOnceAndTheErrorMessage() {
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, BAD_URL, app, false)
        delegate.bindData(BAD_URL, null)
        // The provider's failure message arrives twice, first through onReceivedError and then
        // through onFail, and in that order.
        assertEquals(listOf("error:no template at $BAD_URL", "fail:no template at $BAD_URL"), callback.calls)
    }

    @Test
    fun eventsContainerCallbackAndRelease() {
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, OK_URL, app, false)
        val view = delegate.getView() as LynxView
        delegate.onEvent("cardShow", null)
        assertEquals("cardShow", view.globalEvents.single().first)
        assertEquals(view.globalProps["containerID"], delegate.getContainerId())
        assertTrue(delegate.getContainerId().isNotEmpty())

        val other = LiveTestHost.Callback()
        delegate.setCallback(other)
        delegate.release()
        // Idling the main looper runs anything release posted, so the destroy checks that follow
        // can see its effects.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(view.isDestroyed)
        assertEquals(listOf("destroy"), other.calls)
        // After setCallback, only the new callback receives onDestroy and the first one gets
        // nothing.
        assertTrue(callback.calls.isEmpty())
    }

    @Test
    fun withoutTheKitService_thereIsNoViewAndBindDataFails() {
        // Without the kit service no view is made: getView is null, the container id is "", and
        // bindData reports "lynx init error" through onFail.
        ServiceManager.get().unbind(ILynxKitService::class.java)
        val delegate = LiveTestHost.liveService().getLynxViewDelegate(callback, OK_URL, app, false)
        delegate.bindData(OK_URL, null)
        assertEquals(null, delegate.getView())
        assertEquals("", delegate.getContainerId())
        assertEquals(listOf("fail:lynx init error"), callback.calls)
    }

    @Test
    fun liveLifeNativeModule_answersByNameThroughTheHostService() {
        // the engine is up, so the module is registered at once
        LiveTestHost.liveService().registerLynxNativeModule()
        // This is a plain LynxView rather than the card's view, because the module is registered
        // on the engine and not on a single card.
        val page = LynxViewBuilder().build(app)

        var answer: Any? = null
        // The async call answers through the Callback with a single argument, a map of code 1 and
        // the method name.
        page.callModule("LiveLifeNativeModule", "call", "getGoods", JavaOnlyMap.from(mapOf("id" to 7)), Callback { answer = it.single() })
        assertEquals(mapOf("code" to 1, "method" to "getGoods"), answer)
        val sync = page.callModule("LiveLifeNativeModule", "callSync", "getCount", JavaOnlyMap.from(mapOf("id" to 8))) as JavaOnlyMap
        assertEquals(mapOf("code" to 1, "method" to "getCount"), sync.toHashMap())
        // PluginHost records each call as "<kind> <method> <params>", and only the last two
        // entries are compared because earlier tests may have added entries of their own.
        assertEquals(listOf("call getGoods {id=7}", "callSync getCount {id=8}"), PluginHost.liveCalls.takeLast(2))
    }
}
