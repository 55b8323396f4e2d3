/*
 * Builds a page with the behaviours from createLynxConfig and checks that the canvas tag creates a
 * LynxHeliumCanvas whose UI methods are dispatched by name. Each answer is the callback's argument
 * list. boundingClientRect gives 0 first, then a rect map whose width is 0 for a canvas that was
 * never laid out. takeScreenshot gives a PNG data URL, and an unknown method gives a lone 3.
 */
package m.l.lynx.svs.impl

import com.bytedance.ies.bullet.lynx.init.LynxConfig
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxViewBuilder
import com.zenlafen.tasm.behavior.ui.canvas.LynxHeliumCanvas
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LynxServiceImplKtTest {

    @Test
    fun canvasTagMakesAHeliumCanvasWhoseMethodsAreCalledByName() {
        val app = RuntimeEnvironment.getApplication()
        val config = createLynxConfig(app) as LynxConfig
        val page = LynxViewBuilder().addBehaviors(config.behaviors).build(app)

        val canvas = page.createUI("canvas")
        assertTrue(canvas is LynxHeliumCanvas)

        val answers = mutableListOf<List<Any?>>()
        val callback = Callback { answers.add(it.toList()) }
        page.invokeUIMethod(canvas, "boundingClientRect", JavaOnlyMap(), callback)
        page.invokeUIMethod(canvas, "takeScreenshot", JavaOnlyMap(), callback)
        page.invokeUIMethod(canvas, "nope", JavaOnlyMap(), callback)

        assertEquals(0, answers[0][0])
        assertEquals(0, (answers[0][1] as JavaOnlyMap).getInt("width"))
        assertTrue((answers[1][1] as JavaOnlyMap).getString("data").startsWith("data:image/png;base64,"))
        assertEquals(listOf<Any?>(3), answers[2])
    }
}
