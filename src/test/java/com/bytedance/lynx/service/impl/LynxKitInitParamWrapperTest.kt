/*
 * Checks that values set on LynxKitInitParamWrapper reach the LynxView builder and the page the
 * kit creates. These are the thread strategy, preset size, group, custom init actions, init data
 * and the resource loader callback. It also covers a context whose params were swapped for the
 * unwrapped form after the first view. Another test covers the landscape option that swaps screen
 * width and height. Each test starts the test host and takes a fresh params instance from the kit
 * service.
 */
package com.bytedance.lynx.service.impl

import android.view.View.MeasureSpec
import com.bytedance.ies.ugc.aweme.cube.live.LiveTestHost
import com.bytedance.lynx.hybrid.init.LynxKitBase
import com.bytedance.lynx.hybrid.param.HybridContext
import com.bytedance.lynx.hybrid.param.HybridSchemaParam
import com.bytedance.lynx.service.model.IResourceLoaderCallback
import com.zenlafen.tasm.LynxView
import com.zenlafen.tasm.ThreadStrategyForRendering
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LynxKitInitParamWrapperTest {

    @Test
    fun initParams_reachTheEngineBuilderAndPage() {
        val app = LiveTestHost.start()
        val kit = LiveTestHost.kitService()
        val params = kit.lynxKitInitParamsInstance as LynxKitInitParamWrapper
        // The strategy is passed by its id, and the builder must turn it back into the same enum
        // value.
        params.setThreadStrategy(ThreadStrategyForRendering.MULTI_THREADS.id())
        // A set width becomes an EXACTLY measure spec of 300, while the unset height stays
        // UNSPECIFIED.
        params.lynxWidth = 300
        params.setLynxGroup("live_group", true, false, null, false, false)
        params.setInitDataFromMap(mapOf("goods" to "g1"))
        // a call that fails is skipped and the others still run
        params.addCustomInitAction(mutableMapOf("setFontScale" to mutableListOf<Any?>("big"), "setEnableJSRuntime" to mutableListOf<Any?>(false)))
        // Counts loadTemplateReady calls; one load must give exactly one.
        var templateReady = 0
        params.resourceLoaderCallback = object : IResourceLoaderCallback { override fun loadTemplateReady() { templateReady++ } }

        val kitView = kit.createKitView(LiveTestHost.OK_URL, HybridContext().apply { hybridParams = params }, app, null)
        val page = kitView.realView() as LynxView
        val builder = page.builder
        assertEquals(ThreadStrategyForRendering.MULTI_THREADS, builder.threadStrategy)
        assertEquals(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), builder.presetWidthSpec)
        assertEquals(MeasureSpec.UNSPECIFIED, MeasureSpec.getMode(builder.presetHeightSpec))
        assertEquals("live_group", builder.lynxGroup.name)
        assertFalse(builder.isEnableJSRuntime)
        assertEquals(1f, builder.fontScale)

        // Init data and the template-ready count are checked only after load, when the page has
        // its template data.
        kitView.load(LiveTestHost.OK_URL)
        assertEquals("g1", page.templateData.toMap()["goods"])
        assertEquals(1, templateReady)
    }

    @Test
    fun paramsThatAreNoWrapper_areKeptForTheView() {
        val app = LiveTestHost.start()
        val kit = LiveTestHost.kitService()
        val params = kit.lynxKitInitParamsInstance as LynxKitInitParamWrapper
        params.lynxWidth = 300
        val context = HybridContext().apply { hybridParams = params }
        kit.createKitView(LiveTestHost.OK_URL, context, app, null)
        // the context now holds the unwrapped params, as a reused context does
        val again = kit.createKitView(LiveTestHost.OK_URL, context, app, null).realView() as LynxView
        // The schema-param overload of createKitView must apply the same stored width as the URL
        // overload.
        val bySchema = (kit as LynxServiceImpl).createKitView(HybridSchemaParam(LiveTestHost.OK_URL), context, app, null).realView() as LynxView
        for (page in listOf(again, bySchema)) {
            assertEquals(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), page.builder.presetWidthSpec)
        }
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land")
    fun inLandscape_screenSizeIsSwappedOnlyWhenAskedTo() {
        val app = LiveTestHost.start()
        val kit = LiveTestHost.kitService()
        // Creates a view with the option set as given, then reads the builder's private
        // screenWidth and screenHeight by reflection.
        fun screenSize(asPortrait: Boolean): List<Int> {
            val params = (kit.lynxKitInitParamsInstance as LynxKitInitParamWrapper).apply { landscapeScreenSizeAsPortrait = asPortrait }
            val builder = (kit.createKitView(LiveTestHost.OK_URL, HybridContext().apply { hybridParams = params }, app, null).realView() as LynxView).builder
            return listOf("screenWidth", "screenHeight").map { f -> builder.javaClass.getDeclaredField(f).apply { isAccessible = true }.getInt(builder) }
        }
        val metrics = app.resources.displayMetrics
        // the kit reads the screen through the context it was started with, an earlier test's app
        val started = LynxKitBase.context
        // The test's own app is put in place so the expected metrics match; the finally block
        // restores the earlier context for later tests.
        LynxKitBase.context = app
        try {
            assertEquals(listOf(metrics.widthPixels, metrics.heightPixels), screenSize(false))
            // With the option on, the landscape size is given as portrait, with the height first.
            assertEquals(listOf(metrics.heightPixels, metrics.widthPixels), screenSize(true))
        } finally {
            LynxKitBase.context = started
        }
    }
}
