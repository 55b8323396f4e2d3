/*
 * Drives POINativeModule the way a template does, by calling it by name on the LynxView of a real
 * cube delegate. It checks text measuring and line splitting, session lookup, bus publishing,
 * storage and the POI tip call. Widths depend on the font, so the tests compare them with each
 * other rather than with fixed numbers.
 */
package com.bytedance.ies.ugc.aweme.cube.bridge

import android.app.Activity
import com.bytedance.ies.ugc.aweme.cube.CubeHost
import com.bytedance.ies.ugc.aweme.cube.api.model.CubeLynxKitInitParams
import com.bytedance.ies.ugc.aweme.cube.api.model.PublishEvent
import com.bytedance.ies.ugc.aweme.cube.experiments.CubeSettings
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

// Text is measured and broken into lines for real.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner::class)
class POINativeModuleTest {

    class Subscriber {
        val events = mutableListOf<PublishEvent>()

        @Subscribe
        fun onPublish(event: PublishEvent) {
            events += event
        }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Each test gets its own delegate from a started host, and tearDown destroys it.
     */
    private val delegate = CubeHost.cube().createLynxKitDelegate(activity, null, CubeLynxKitInitParams())

    /** Calls the module by name on the page's view, as a template does. */
    private fun call(method: String, vararg args: Any?) =
        (delegate.realView() as LynxView).callModule("POINativeModule", method, *args)

    private fun params(vararg pairs: Pair<String, Any?>) = JavaOnlyMap.from(mapOf(*pairs))

    @After
    fun tearDown() {
        delegate.destroy()
        // newBreakStrategy is global, so it is set back for the other tests.
        CubeSettings.newBreakStrategy = false
    }

    @Test
    fun textWidth_directAndByParams() {
        val width = call("getTextWidth", "hello", 14f) as Int
        assertTrue(width > 0)
        assertEquals(0, call("getTextWidth", "", 14f))
        // The params form, given fontSize as a double, must measure the same as the direct call.
        assertEquals(width, call("getTextWidthByParams", params("text" to "hello", "fontSize" to 14.0)))
        // Null params measure as 0 instead of throwing.
        assertEquals(0, call("getTextWidthByParams", null))
    }

    @Test
    fun splitText_keepsTheFirstLineThatFits_withBothBreakStrategies() {
        val text = "abcdefghij"
        // The limit is the rounded width of "abcde", so rounding may let the first line hold 4 or
        // 5 characters.
        val maxWidth = (call("getTextWidth", "abcde", 14f) as Int).toFloat()
        for (newStrategy in listOf(false, true)) {
            CubeSettings.newBreakStrategy = newStrategy
            val line = call("spiltTextByWidth", text, maxWidth, 14f) as String
            assertTrue(line, text.startsWith(line) && line.length in 4..5)
            assertEquals(line, call("spiltTextByParams", params("text" to text, "maxWidth" to maxWidth.toDouble(), "fontSize" to 14.0)))
            // With room for all of it, the whole text comes back.
            assertEquals(text, call("spiltTextByWidth", text, 1000f, 14f))
        }
    }

    @Test
    fun fetchSessionInfo_knownUnknownAndMalformed() {
        CubeHost.sessions["s1"] = JSONObject("""{"x":1}""")
        assertEquals("""{"id_existed":1,"info":{"x":1}}""", call("fetchSessionInfo", """{"identifier":"s1"}"""))
        assertEquals("""{"id_existed":0,"info":{}}""", call("fetchSessionInfo", """{"identifier":"s2"}"""))
        // Unknown ids and input that is not JSON both give id_existed 0 with an empty info object.
        assertEquals("""{"id_existed":0,"info":{}}""", call("fetchSessionInfo", "not json"))
    }

    @Test
    fun publishEvent_reachesBusSubscribers() {
        val subscriber = Subscriber().also { EventBus.getDefault().register(it) }
        call("publishEvent", params("a" to 1))
        // The check after unregistering relies on the event arriving during the call.
        EventBus.getDefault().unregister(subscriber)
        // Subscribers get the published map as a HashMap of its entries.
        assertEquals(listOf(hashMapOf<String, Any?>("a" to 1)), subscriber.events.map { it.params })
    }

    @Test
    fun storageItems_setThenGet() {
        var reply: Any? = null
        call("setPoiStorageItems", params("k" to "v"), Callback { reply = it[0] })
        // The reply goes to the callback's first argument; code 1 with data true reports a stored
        // item.
        assertEquals(mapOf("code" to 1, "msg" to "", "data" to true), reply)

        val got = call("getPoiStorageItems", params("keys" to JavaOnlyArray.of("k", "z"))) as Map<*, *>
        assertEquals(1, got["code"])
        // "z" was never stored, so it is left out of data rather than mapped to null.
        assertEquals(mapOf("k" to "v"), got["data"])
    }

    @Test
    fun operatePoiLocationEmbeddedTip_goesToThePoiService() {
        // The module returns what the POI service answers for a show request.
        assertEquals(mapOf("shown" to true), call("operatePoiLocationEmbeddedTip", params("show" to true)))
    }
}
