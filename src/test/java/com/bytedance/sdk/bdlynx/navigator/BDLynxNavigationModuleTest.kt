/*
 * Calls the BDLynxNavigation module as a template would, through callModule on a page's LynxView.
 * It checks the navigator's stack of pages by name through routing, push with data, data updates,
 * replace, pop, popTo, remove, goBack and popAll. Pages are BDLynxPage activities built by
 * Robolectric, each opened with a page name and a template from the local server. The second test
 * checks that operations on absent names neither throw nor leave routes.
 */
package com.bytedance.sdk.bdlynx.navigator

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.container.BDLynxPage
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.JavaOnlyMap
import com.zenlafen.tasm.LynxView
import m.l.lynx.svs.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BDLynxNavigationModuleTest {
    private lateinit var base: String

    /**
     * Settles after setup so the template has loaded before the test calls the module.
     */
    private fun open(intent: Intent): BDLynxPage =
        Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().get().also { TestHost.settle() }

    private fun open(name: String) = open(Intent(TestHost.app, BDLynxPage::class.java)
        .putExtra("page_name", name).putExtra("url", "$base/t.js"))

    private fun Activity.lynx(): LynxView =
        (findViewById<ViewGroup>(R.id.bdlynx_page_container).getChildAt(0) as BDLynxView).lynxView

    private fun map(vararg pairs: Pair<String, Any>) = JavaOnlyMap.from(mapOf(*pairs))

    @Test
    fun templatesNavigateThroughTheModuleByName() {
        TestHost.start()
        // Clears pages that earlier tests left in the navigator, since it is an object that
        // outlives a single test.
        BDLynxNavigator.popAll()
        base = TestHost.serve(mapOf("/t.js" to (200 to "tpl".toByteArray())))
        val a = open("nav_a")
        fun call(method: String, vararg args: Any): Any? = a.lynx().callModule("BDLynxNavigation", method, *args)

        call("registerRoute", map("nav_b" to "$base/t.js"))
        // Push starts an activity instead of showing a view, so the test takes the next started
        // intent from page a and opens it itself.
        call("push", "nav_b", map("x" to 1), map("title" to "B", "url" to "$base/t.js"))
        val b = open(shadowOf(a).nextStartedActivity)
        assertEquals("nav_b", b.intent.getStringExtra("page_name"))
        assertEquals(1, b.lynx().templateData.toMap()["x"])
        call("updateData", "nav_b", map("y" to 2))
        assertEquals(2, b.lynx().templateData.toMap()["y"])
        val routes = call("getRoutes") as JavaOnlyArray
        // Routes are listed in the order the pages were opened, each as a map with its name.
        assertEquals(listOf("nav_a", "nav_b"), routes.map { (it as Map<*, *>)["name"] })

        // replace finishes the top page b and starts nav_c in its place.
        call("replace", "nav_c", map(), map("url" to "$base/t.js"))
        assertTrue(b.isFinishing)
        val c = open(shadowOf(b).nextStartedActivity)
        // pop finishes the top page, c.
        call("pop", 1, map("z" to 3))
        assertTrue(c.isFinishing)
        // popTo leaves nav_a open and hands it the given data.
        call("popTo", "nav_a", map("w" to 4))
        assertEquals(4, a.lynx().templateData.toMap()["w"])
        assertFalse(a.isFinishing)
        call("remove", "nav_a", 0)
        assertTrue(a.isFinishing)

        val d = open("nav_d")
        call("goBack")
        assertTrue(d.isFinishing)
        val e = open("nav_e")
        call("popAll")
        assertTrue(e.isFinishing)
        // After popAll the navigator holds no routes.
        assertEquals(0, (call("getRoutes") as JavaOnlyArray).size)
    }

    @Test
    fun absentPagesAreNoError() {
        BDLynxNavigator.popAll()
        BDLynxNavigator.popTo("absent", JavaOnlyMap())
        BDLynxNavigator.replace("absent", JavaOnlyMap(), JavaOnlyMap())
        BDLynxNavigator.removeLynxPage("absent", 3)
        // a name whose pages have all gone
        TestHost.start()
        base = TestHost.serve(mapOf("/t.js" to (200 to "tpl".toByteArray())))
        Robolectric.buildActivity(BDLynxPage::class.java, Intent(TestHost.app, BDLynxPage::class.java)
            .putExtra("page_name", "nav_gone").putExtra("url", "$base/t.js")).setup().destroy()
        TestHost.settle()
        // nav_gone was opened and then destroyed, so its name has no page left. Removing it must
        // not fail and must leave no routes.
        BDLynxNavigator.removeLynxPage("nav_gone", -1)
        assertEquals(0, (BDLynxNavigator.getRoutes() as JavaOnlyArray).size)
    }
}
