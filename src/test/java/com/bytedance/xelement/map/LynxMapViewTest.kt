/*
 * Exercises LynxMapView the way an engine page would. The test creates the "map" element, pushes
 * props, invokes UI methods with a callback, and reads the events and module loads the page
 * recorded. The host's InMemoryMapStrategy holds the map state, so tests read its markers,
 * polylines, gesture flags and projection directly. Helpers lay the view out at a fixed W x H,
 * keep running the main looper while background image loading finishes, and inject touches and
 * heading sensor readings.
 */
package com.bytedance.xelement.map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils
import com.bytedance.ies.bullet.lynx.LynxKitService
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService
import com.bytedance.xelement.map.animation.EaseCubicInterpolator
import com.bytedance.xelement.map.exception.BDMapException
import com.bytedance.xelement.map.image.ImageCallback
import com.bytedance.xelement.map.image.ImageOptions
import com.bytedance.xelement.map.image.MapImageLoader
import com.bytedance.xelement.map.monitor.MapMonitorConfig
import com.bytedane.aweme.map.api.data.AnimationStyle
import com.bytedane.aweme.map.api.service.IMapService
import com.bytedane.aweme.map.inmemory.InMemoryMapStrategy
import com.bytedane.aweme.map.inmemory.InMemoryMarker
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.event.EventsListener
import java.io.File
import java.time.Duration
import m.l.lynx.svs.impl.R
import m.l.lynx.svs.impl.PluginHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** The host starts the plug-in (PluginHost, with its map service); the test plays the engine (creates "map", sets props, calls methods, reads events). */
@RunWith(RobolectricTestRunner::class)
class LynxMapViewTest {
    companion object {
        // LynxMapService keeps the first map service it is given, as a host's stays for the process.
        val host get() = PluginHost.mapService
        /**
         * The map view is measured and laid out at exactly 1000 x 800 px, and the padding and
         * centre checks below work in these pixel numbers.
         */
        const val W = 1000
        const val H = 800
    }

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var page: LynxView
    private lateinit var map: LynxMapView
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val icon: String by lazy {
        val file = File.createTempFile("icon", ".png").apply { deleteOnExit() }
        file.outputStream().use { Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        "file://" + file.absolutePath
    }

    @Before
    fun setUp() {
        // The plug-in host starts before the page is built, and the page takes its behaviors from
        // the kit's config, so "map" creates a LynxMapView.
        PluginHost.start()
        val kit = ServiceCenter.instance().get("default_bid", ILynxKitService::class.java) as LynxKitService
        page = LynxViewBuilder().addBehaviors(kit.config.behaviors).build(app)
    }

    private fun create(vararg events: String): LynxMapView {
        map = page.createUI("map") as LynxMapView
        map.setEvents(events.associateWith { EventsListener(it, "bindEvent") })
        // Measuring and laying out exactly fixes the projection at W x H before any camera prop is
        // applied.
        map.view.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY))
        map.view.layout(0, 0, W, H)
        return map
    }

    /**
     * Reads the newest map on every access, so a test that needs the map after destroy has to
     * capture it first.
     */
    private val hostMap: InMemoryMapStrategy get() = host.maps.last()
    private fun props(vararg props: Pair<String, Any?>) = page.updateProps(map, mapOf(*props))
    /**
     * The answer is whatever the callback delivers before invokeUIMethod returns. If the callback
     * is never called, the result is an empty list.
     */
    private fun call(method: String, params: Map<String, Any?> = mapOf("_" to 0)): List<Any?> {
        var answer: List<Any?> = emptyList()
        page.invokeUIMethod(map, method, JavaOnlyMap.from(params), Callback { answer = it.toList() })
        return answer
    }
    private fun events(name: String) = page.lynxContext.eventEmitter.sentEvents.filter { it.name == name }
    private fun details(name: String, key: String) = events(name).map { it.details[key] }
    /**
     * Takes the first argument of each moduleload global event, in order.
     */
    private fun moduleLoads() = page.globalEvents.filter { it.first == "moduleload" }.map { it.second.getInt(0) }
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Polls for up to 5 s, running the main looper and sleeping 5 ms between tries so background
     * threads can make progress. It throws "timed out" if the condition never holds.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(5)
        }
    }
    /**
     * Points are [lng, lat]. Extra pairs come later in mapOf, so they override the defaults, for
     * example with a different imageUrl.
     */
    private fun annotation(id: String, lng: Double, lat: Double, vararg more: Pair<String, Any?>) =
        mapOf("id" to id, "points" to listOf(listOf(lng, lat)), "imageUrl" to icon, *more)
    private fun markers() = hostMap.markers.toList()
    /**
     * Text markers hold a view rather than a bitmap, so this picks the icon marker at that
     * latitude.
     */
    private fun iconAt(lat: Double) = markers().single { it.bitmap != null && it.lat == lat }
    /**
     * getScreenLocation takes latitude first, unlike the [lng, lat] lists sent as props.
     */
    private fun screen(marker: InMemoryMarker) = hostMap.getScreenLocation(marker.lat, marker.lng)
    private fun touch(action: Int, p: Point, down: Long, at: Long = down) {
        hostMap.view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, p.x.toFloat(), p.y.toFloat(), 0))
    }
    /**
     * Presses for 50 ms and then gives the main looper 400 ms, so any delayed tap handling has run
     * before the assertions.
     */
    private fun tap(p: Point) {
        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, p, t)
        touch(MotionEvent.ACTION_UP, p, t, t + 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }
    /**
     * Registers an orientation sensor with the shadow sensor manager. Tests call it before create.
     */
    private fun headingSensor(): Sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION).also { shadowOf(sensors).addSensor(it) }

    @Test
    fun createAttachesAndStylesTheHostMapThenReportsLoaded() {
        create("mapload")
        // The host's map view is added as a child of the element's own view.
        assertSame(map.view, hostMap.view.parent)
        assertEquals("lynx_map_style.data", hostMap.style.stylePath)
        assertEquals("lynx_map_style_extra.data", hostMap.style.extraStylePath)
        assertFalse(hostMap.zoomControls || hostMap.compass || hostMap.myLocationButton || hostMap.scaleShown)
        assertFalse(hostMap.rotateGestures || hostMap.tiltGestures)
        // moduleload with 1 goes out during creation, while mapload is posted and arrives only
        // after the looper idles.
        assertEquals(listOf(1), moduleLoads())
        assertTrue(events("mapload").isEmpty())
        idle()
        assertEquals(1, events("mapload").size)
    }

    @Test
    fun withoutMapServiceModuleLoadCarriesZeroAndLayoutStaysEmpty() {
        // With the map service unbound, creation reports 0, adds no child and builds no host map.
        // getCenter never answers, so its result is empty.
        ServiceManager.get().unbind(IMapService::class.java)
        val maps = host.maps.size
        create("mapload")
        idle()
        assertEquals(listOf(0), moduleLoads())
        assertEquals(0, map.view.childCount)
        assertEquals(maps, host.maps.size)
        props("center" to listOf(116.4, 39.9))
        assertEquals(emptyList<Any?>(), call("getCenter"))
    }

    @Test
    fun propsMoveTheCameraAndGettersAnswerWithCodeZero() {
        create()
        props("center" to listOf(116.397, 39.909))
        props("zoom" to 12)
        // Getters answer [0, value]: the centre as [lng, lat] and the zoom as a float.
        assertEquals(listOf(0, listOf(116.397, 39.909)), call("getCenter"))
        assertEquals(listOf(0, 12f), call("getZoom"))
        // With isanimate false the camera moves at once, so the getters read the new values right
        // away.
        props("centerAndZoom" to mapOf("center" to listOf(121.47, 31.23), "zoom" to 14, "isanimate" to false))
        assertEquals(listOf(0, listOf(121.47, 31.23)), call("getCenter"))
        assertEquals(listOf(0, 14f), call("getZoom"))

        props("bound" to mapOf("points" to listOf(listOf(116.3, 39.9), listOf(116.5, 40.0)), "padding" to listOf(10, 10, 10, 10)))
        val sw = hostMap.getScreenLocation(39.9, 116.3)
        val ne = hostMap.getScreenLocation(40.0, 116.5)
        // Fitting the bound with 10 px padding puts the tightest side 10 px in from its edge; the
        // other sides may have more room.
        assertEquals(10.0, minOf(sw.x, H - sw.y, W - ne.x, ne.y).toDouble(), 1.0)
        val (code, corners) = call("getBound")
        assertEquals(0, code)
        @Suppress("UNCHECKED_CAST") val c = corners as List<List<Double>>
        // Corners come as [lng, lat]. The first lies north-west of both points and the fourth lies
        // south-east of them.
        assertTrue(c[0][0] < 116.3 && c[0][1] > 40.0 && c[3][0] > 116.5 && c[3][1] < 39.9)
        // The second corner shares the fourth corner's longitude, so both sit on the east side.
        assertEquals(c[1][0], c[3][0], 1e-9)
        @Suppress("UNCHECKED_CAST") val padded = call("getBoundWithPadding", mapOf("padding" to listOf(20, 20, 20, 20)))[1] as List<List<Double>>
        // Padding of 20 on each side moves every corner inward, and the first corner matches the
        // point at screen (20, 20).
        assertTrue(padded[0][0] > c[0][0] && padded[0][1] < c[0][1] && padded[3][0] < c[3][0] && padded[3][1] > c[3][1])
        assertEquals(hostMap.fromScreenLocation(Point(20, 20)).lng, padded[0][0], 1e-9)
    }

    @Test
    fun boundWithPaddingMovesEachCornerInByItsOwnSide() {
        create()
        @Suppress("UNCHECKED_CAST") val padded = call("getBoundWithPadding", mapOf("padding" to listOf(10, 20, 30, 40)))[1] as List<List<Double>>
        // Padding [10, 20, 30, 40] is read as left, top, right, bottom. The corners land at (10,
        // 20), (970, 20), (10, 760) and (970, 760), each within 1 px.
        val expected = listOf(Point(10, 20), Point(W - 30, 20), Point(10, H - 40), Point(W - 30, H - 40))
        for ((corner, at) in padded.zip(expected)) {
            val p = hostMap.getScreenLocation(corner[1], corner[0])
            assertEquals(at.x.toDouble(), p.x.toDouble(), 1.0)
            assertEquals(at.y.toDouble(), p.y.toDouble(), 1.0)
        }
    }

    @Test
    fun aLaterAnnotationSetReplacesMarkersWhoseImagesCameAfterTheWait() {
        create()
        props("annotation" to listOf(annotation("old", 116.4, 39.9)))
        Thread.sleep(3500)
        props("annotation" to listOf(annotation("new", 116.41, 39.91)))
        idleUntil { markers().any { it.lat == 39.91 } }
        // Once the new marker shows, another 100 ms and an idle let any late marker work finish,
        // and only the newer set's marker may remain.
        Thread.sleep(100)
        idle()
        assertEquals(listOf(39.91), markers().map { it.lat })
    }

    @Test
    fun anImageStillLoadingAfterTheWaitIsReportedAsFailed() {
        val results = mutableListOf<String>()
        // The loader runs on its own thread and is joined before the main looper is idled, so no
        // UI-thread work can run during the load. The only callback is a single failure.
        val loader = Thread {
            MapImageLoader.loadBitmaps(listOf(ImageOptions().apply { url = icon }), object : ImageCallback {
                override fun onSuccess(bitmap: Bitmap?) {}
                override fun onSuccess(list: MutableList<Bitmap>?) { results.add("success") }
                override fun onFail(e: BDMapException?) { results.add("fail") }
            })
        }
        loader.start()
        loader.join()
        idle()
        assertEquals(listOf("fail"), results)
    }

    @Test
    fun annotationsAndUpdatesKeepMarkersAndLineAddsPolylines() {
        create()
        props("annotation" to listOf(
            annotation("missing", 116.39, 39.89, "imageUrl" to "file:///nonexistent/icon.png"),
            annotation("a", 116.4, 39.9, "imageSize" to mapOf("width" to 20, "height" to 20), "rotateAngle" to 90,
                "alpha" to 0.5, "zIndex" to 3, "content" to "Shop"),
            annotation("b", 116.41, 39.91)))
        idleUntil { markers().any { it.lat == 39.91 } }
        assertEquals(3, markers().size)
        val a = iconAt(39.9)
        // A rotateAngle of 90 becomes 360 - 90 = 270 on the marker. The text marker shares the
        // annotation's zIndex of 3.
        assertEquals(270f, a.rotate)
        assertEquals(0.5f, a.alpha)
        assertEquals(3f, a.zIndex)
        assertEquals(20, a.bitmap.width)
        val text = markers().single { it.view != null }
        assertEquals("Shop", text.view.findViewById<StrokeTextView>(R.id.marker_text).text.toString())
        assertEquals(3f, text.zIndex)

        // Type 1 removes by id and drops both of a's markers. Type 2 moves and restyles b. Type 0
        // adds c, which gives two markers.
        call("updateAnnotations", mapOf("type" to 1, "annotations" to listOf(mapOf("id" to "a"))))
        idleUntil { markers().size == 1 }
        call("updateAnnotations", mapOf("type" to 2, "annotations" to listOf(annotation("b", 116.42, 39.92, "alpha" to 0.3))))
        idleUntil { markers().single().lat == 39.92 }
        assertEquals(0.3f, markers().single().alpha)
        call("updateAnnotations", mapOf("type" to 0, "annotations" to listOf(annotation("c", 116.43, 39.93))))
        idleUntil { markers().size == 2 }

        props("line" to listOf(mapOf("points" to listOf(listOf(116.3, 39.9), listOf(116.4, 39.95)),
            "extra" to mapOf("stroke_color" to 0x00FF00FFL, "line_width" to 2, "isDottedLine" to true))))
        val line = hostMap.polylines.single()
        assertEquals(2, line.width)
        // The stroke colour is read as RRGGBBAA, so 0x00FF00FF becomes ARGB 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), line.color)
        assertTrue(line.dotted)
        assertEquals(39.95, line.points[1].lat, 0.0)
    }

    @Test
    fun tapsSelectAndDeselectMarkersAndEmptyMapTapsReportThePoint() {
        create("didselectannotation", "diddeselectannotation", "didsingletapatmap")
        props("zoom" to 14)
        props("is_bind_selectannotation" to "true")
        props("annotation" to listOf(annotation("a", 116.397, 39.909), annotation("b", 116.417, 39.909)))
        idleUntil { markers().size == 2 }
        tap(screen(markers().minByOrNull { it.lng }!!))
        assertEquals(listOf("a"), details("didselectannotation", "id"))
        tap(screen(markers().maxByOrNull { it.lng }!!))
        // Tapping b while a is selected selects b and deselects a. The programmatic select and
        // deselect then emit the matching events as well.
        assertEquals(listOf("a", "b"), details("didselectannotation", "id"))
        assertEquals(listOf("a"), details("diddeselectannotation", "id"))
        call("selectAnnotation", mapOf("identifier" to "a"))
        call("deselectAnnotation", mapOf("identifier" to "a"))
        assertEquals(listOf("a", "b", "a"), details("didselectannotation", "id"))
        assertEquals(listOf("a", "b", "a"), details("diddeselectannotation", "id"))

        tap(Point(100, 100))
        val where = hostMap.fromScreenLocation(Point(100, 100))
        // A tap on empty map reports the point itself and the coordinate under it, as [lng, lat].
        assertEquals(listOf(listOf(where.lng, where.lat)), details("didsingletapatmap", "coordinate"))
        assertEquals(listOf(listOf(100, 100)), details("didsingletapatmap", "point"))
    }

    @Test
    fun userPanAndZoomReportByUserAndEachStep() {
        create("didmovebyuser", "didzoombyuser", "regiondidchange", "zoomchange", "viewdraw")
        props("is_bind_zoomchange" to "true")
        props("is_bind_viewdraw" to "true")
        // customWigetView makes the annotation a widget whose screen x is reported through
        // viewdraw.
        props("annotation" to listOf(annotation("w", 116.397, 39.909, "customWigetView" to true)))
        idleUntil { markers().size == 1 }
        // The annotation worker hands the widget's position to the UI thread before it lets go of its lock.
        synchronized(LynxMapView::class.java) {}
        idle()
        // Events from setup are cleared so that only the gestures below are counted.
        page.lynxContext.eventEmitter.sentEvents.clear()

        val t = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, Point(500, 400), t)
        touch(MotionEvent.ACTION_MOVE, Point(600, 400), t, t + 20)
        touch(MotionEvent.ACTION_MOVE, Point(700, 400), t, t + 40)
        touch(MotionEvent.ACTION_UP, Point(700, 400), t, t + 60)
        // One drag gives one didmovebyuser and one regiondidchange. viewdraw reports the widget's
        // x at each step: 600, 700, then 700 again.
        assertEquals(1, events("didmovebyuser").size)
        assertEquals(1, events("regiondidchange").size)
        @Suppress("UNCHECKED_CAST")
        val xs = details("viewdraw", "changes").map { ((it as List<Map<String, Any>>).single())["x"] }
        assertEquals(listOf(600, 700, 700), xs)
        assertTrue(events("zoomchange").isEmpty())

        val u = SystemClock.uptimeMillis() + 1000
        touch(MotionEvent.ACTION_DOWN, Point(500, 400), u)
        touch(MotionEvent.ACTION_UP, Point(500, 400), u, u + 50)
        // Two taps 150 ms apart at the same point make a double tap, which zooms in.
        touch(MotionEvent.ACTION_DOWN, Point(500, 400), u + 150)
        touch(MotionEvent.ACTION_UP, Point(500, 400), u + 150, u + 200)
        idle()
        // The zoom is reported in the steps 10.5, 11 and 11. Together with the drag this makes six
        // viewdraw events, one didzoombyuser and a second regiondidchange.
        assertEquals(listOf(10.5f, 11f, 11f), details("zoomchange", "zoom"))
        assertEquals(6, events("viewdraw").size)
        assertEquals(1, events("didzoombyuser").size)
        assertEquals(1, events("didmovebyuser").size)
        assertEquals(2, events("regiondidchange").size)
    }

    @Test
    fun gestureSwitchesMarkerAnimationProjectionAndUnknownMethod() {
        create()
        props("enable_zoom_gestures" to false)
        assertFalse(hostMap.zoomGestures)
        call("setScrollGesturesEnable", mapOf("enable" to false))
        assertFalse(hostMap.scrollGestures)
        // setAllGesturesEnable also turns on rotate and tilt, which creation left off.
        call("setAllGesturesEnable", mapOf("enable" to true))
        assertTrue(hostMap.zoomGestures && hostMap.scrollGestures && hostMap.rotateGestures && hostMap.tiltGestures)

        props("annotation" to listOf(annotation("a", 116.4, 39.9, "content" to "Shop")))
        idleUntil { markers().size == 2 }
        call("startMarkerAnimation", mapOf("id" to "a",
            "scale" to mapOf("from" to 1, "to" to 2, "interpolator" to 1, "bezierParams" to mapOf("x1" to 0.25, "y1" to 0.1, "x2" to 0.25, "y2" to 1.0)),
            "alpha" to mapOf("from" to 1, "to" to 0, "interpolator" to 0, "duration" to 100)))
        // The animation is applied to both of a's markers, the icon and the text.
        for (marker in markers()) {
            @Suppress("UNCHECKED_CAST") val styles = marker.animation as List<AnimationStyle>
            val (scale, alpha) = styles
            // Type 0 is scale and type 1 is alpha, and with no duration given the scale runs 250
            // ms. Interpolator 1 uses bezierParams as cubic control points, which at t = 0.5 give
            // about 0.8024.
            assertEquals(listOf(0, 1f, 2f, 250L), listOf(scale.type, scale.from, scale.to, scale.duration))
            assertEquals(0.8024f, (scale.interpolator as EaseCubicInterpolator).getInterpolation(0.5f), 0.001f)
            assertEquals(listOf(1, 1f, 0f, 100L), listOf(alpha.type, alpha.from, alpha.to, alpha.duration))
        }

        val centre = hostMap.getCenterGCJ02()
        // The camera centre projects to (500, 400), the middle of the view. An unknown method
        // answers with code 3 alone.
        assertEquals(listOf(0, listOf(W / 2.0, H / 2.0)), call("lnglatToPoint", mapOf("lnglat" to listOf(centre.lng, centre.lat))))
        assertEquals(listOf(3), call("foo"))
    }

    @Test
    fun collisionHidesTheLowerOfOverlappingTextMarkers() {
        create()
        props("enable_collision" to true)
        props("annotation" to listOf(annotation("low", 116.4, 39.9, "content" to "Low", "zIndex" to 1),
            annotation("high", 116.4, 39.9, "content" to "High", "zIndex" to 2)))
        // Both text markers sit on the same point. With collision on, the one with zIndex 2 stays
        // visible and the one with zIndex 1 is hidden.
        idleUntil { markers().any { it.view != null && !it.visible } }
        val texts = markers().filter { it.view != null }
        assertEquals(listOf(2f), texts.filter { it.visible }.map { it.zIndex })
        assertEquals(listOf(1f), texts.filter { !it.visible }.map { it.zIndex })
    }

    @Test
    fun userLocationMarkerTurnsWithTheHeadingSensor() {
        val sensor = headingSensor()
        create()
        props("user_location_annotation" to annotation("me", 116.4, 39.9, "zIndex" to 5))
        props("need_user_location_heading" to true)
        idleUntil { markers().isNotEmpty() }
        val me = markers().single()
        assertTrue(me.flat)
        // The user location marker lies flat, anchored at its centre, and keeps the annotation's
        // zIndex.
        assertEquals(listOf(0.5f, 0.5f, 5f), listOf(me.anchorX, me.anchorY, me.zIndex))
        assertEquals(1, shadowOf(sensors).listeners.size)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(30f, 0f, 0f)).build())
        // A heading of 30 degrees turns the marker to 360 - 30 = 330. After the location moves, a
        // heading of 40 gives 320.
        assertEquals(330f, me.rotate)
        tap(screen(me))
        props("user_location_annotation" to annotation("me", 116.41, 39.91, "zIndex" to 5))
        idleUntil { markers().single().lat == 39.91 }
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(40f, 0f, 0f)).build())
        assertEquals(320f, markers().single().rotate)
        val process = ProcessLifecycleOwner.get().lifecycle as ProcessLifecycleOwner.ProcessLifecycle
        // Stopping the process unregisters the sensor listener and starting it registers the
        // listener again. Turning the heading prop off unregisters it too.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertTrue(shadowOf(sensors).listeners.isEmpty())
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        assertEquals(1, shadowOf(sensors).listeners.size)
        props("need_user_location_heading" to false)
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }

    @Test
    fun destroyReportsToTheMonitorAndReleasesMapAndSensor() {
        headingSensor()
        create()
        props("need_user_location_heading" to true)
        val monitor = SDKMonitorUtils.getInstance(MapMonitorConfig.getSlardarAid())
        monitor.events.clear()
        // Captured before destroy because hostMap reads the host's list on every access.
        val hostView = hostMap
        page.destroy()
        // Destroy sends display_total_time and then destroy to the monitor. It also destroys the
        // host map, detaches its view and drops the sensor listener.
        assertEquals(listOf("display_total_time", "destroy"), monitor.events.map { it[0] })
        assertTrue(hostView.destroyed)
        assertNull(hostView.view.parent)
        assertTrue(shadowOf(sensors).listeners.isEmpty())
    }
}
