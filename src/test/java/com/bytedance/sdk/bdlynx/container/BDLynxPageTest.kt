/*
 * Drives BDLynxPage through Robolectric with templates and data from the local server. It checks
 * that the title bar follows the extras and that the template renders before prefetched data. The
 * data must then be applied on the main thread, and visibility events must follow the lifecycle.
 * It also checks that a body arriving in parts is read whole and that failing prefetches are
 * reported to the page. Worker tasks are captured in a list so each test can run them in a chosen
 * order.
 */
package com.bytedance.sdk.bdlynx.container

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.bdp.commonbase.serv.network.http.Request
import com.bytedance.bdp.commonbase.serv.network.http.Response
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.base.depend.AbilityManager
import com.bytedance.sdk.bdlynx.base.depend.IBDLynxNetwork
import com.bytedance.sdk.bdlynx.template.provider.builtin.BuiltInTemplateProvider
import com.bytedance.sdk.bdlynx.view.BDLynxView
import com.zenlafen.tasm.LynxViewClient
import m.l.lynx.svs.impl.PluginHost
import m.l.lynx.svs.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.SequenceInputStream
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class BDLynxPageTest {

    @Test
    fun pageShowsItsExtrasRendersAndSendsVisibilityOnceReady() {
        TestHost.start()
        val base = TestHost.serve(mapOf("/t.js" to (200 to "page-tpl".toByteArray()),
            "/data" to (200 to """{"a":1}""".toByteArray())))
        val queued = mutableListOf<Runnable>()
        // Captures the worker's tasks. Index 1 is the template load and index 0 the data fetch, as
        // the tests below take them.
        TestHost.worker = java.util.concurrent.Executor { queued += it }
        val intent = Intent(TestHost.app, BDLynxPage::class.java).putExtra("url", "$base/t.js")
            .putExtra("title", "T").putExtra("hide_more", "1").putExtra("fetch_url", "$base/data")
            .putExtra("exact_status_bar_color", "zz") // not a color: the status bar keeps its own
        // pause() after setup leaves the page invisible again, so the events expected later are
        // onPageVisible then onPageInvisible.
        val controller = Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().pause()
        val page = controller.get()

        assertEquals("T", page.findViewById<TextView>(R.id.bdlynx_page_title).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.bdlynx_page_more).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.bdlynx_page_titlebar).visibility)
        val container = page.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container)
        val lynxView = (container.getChildAt(0) as BDLynxView).lynxView
        // No event has been sent yet, though the page was resumed and paused, since its template
        // has not loaded.
        assertEquals(0, lynxView.globalEvents.size)
        val dataThreads = mutableListOf<Thread>()
        // Records the thread of every data update, to check that all of them ran on the main
        // thread.
        lynxView.addLynxViewClient(object : LynxViewClient() {
            override fun onDataUpdated() { dataThreads += Thread.currentThread() }
        })

        // The template arrives first, then the data fetched on the host's worker, which reaches the view on the UI thread.
        queued.removeAt(1).run()
        // The template task has just run on the test thread; idling the main looper renders it
        // before any data arrives.
        shadowOf(Looper.getMainLooper()).idle()
        // With the template task removed, index 0 is the data fetch. It runs on the real worker,
        // and settle then delivers its result on the main looper.
        PluginHost.hostWorker.execute(queued.removeAt(0))
        TestHost.settle()
        assertEquals("page-tpl", String(lynxView.template))
        assertEquals(listOf("view.onPageVisible", "view.onPageInvisible"), lynxView.globalEvents.map { it.first })
        assertEquals(1, lynxView.templateData.toMap()["a"])
        // distinct() must leave only the main looper's thread, however many updates there were.
        assertEquals(listOf(Looper.getMainLooper().thread), dataThreads.distinct())

        controller.stop().destroy()
        // Stopping and destroying the activity must destroy the engine view too.
        assertTrue(lynxView.isDestroyed)
    }

    @Test
    fun prefetchReadsTheWholeBodyThatArrivesInPartsAndTellsAnErrorStatus() {
        TestHost.start()
        val base = TestHost.serve(mapOf("/t.js" to (200 to "page-tpl".toByteArray())))
        val host = TestHost.network
        // Wraps the host network by delegation and answers only /data itself, with a body split
        // over two streams. Reading just the first part would give invalid JSON, so the whole body
        // must be read.
        AbilityManager.registerAbility(IBDLynxNetwork::class.java, object : IBDLynxNetwork by host {
            override fun doRequest(context: Context, req: Request): Response = if (!req.url.endsWith("/data")) host.doRequest(context, req)
                else Response(200, emptyMap(), SequenceInputStream(ByteArrayInputStream("""{"a":""".toByteArray()), ByteArrayInputStream("1}".toByteArray())))
        })
        val queued = mutableListOf<Runnable>()
        TestHost.worker = java.util.concurrent.Executor { queued += it }
        try {
            val intent = Intent(TestHost.app, BDLynxPage::class.java).putExtra("url", "$base/t.js").putExtra("fetch_url", "$base/data")
            val page = Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().get()
            // As in the first test, index 1 is the template and index 0 the data fetch; here both
            // run on the test thread.
            queued.removeAt(1).run()
            shadowOf(Looper.getMainLooper()).idle()
            queued.removeAt(0).run()
            shadowOf(Looper.getMainLooper()).idle()
            val lynxView = (page.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container).getChildAt(0) as BDLynxView).lynxView
            assertEquals(1, lynxView.templateData.toMap()["a"])

            // A prefetch that the server answers with an error status is told to the page as failed.
            val missing = Robolectric.buildActivity(BDLynxPage::class.java, Intent(intent).putExtra("fetch_url", "$base/gone")).setup().get()
            // Iterates a copy, so tasks queued while these run do not disturb the loop.
            queued.toList().forEach { it.run() }
            shadowOf(Looper.getMainLooper()).idle()
            val missingView = (missing.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container).getChildAt(0) as BDLynxView).lynxView
            assertTrue("onPreFetchFailed" in missingView.globalEvents.map { it.first })
        } finally {
            // Puts the host's network ability back even when an assertion fails, so later tests
            // use the real one.
            AbilityManager.registerAbility(IBDLynxNetwork::class.java, host)
        }
    }

    @Test
    fun pageWithAChannelRendersTheBundleOfTheDefaultManagerAndTellsAFailedPrefetch() {
        TestHost.start()
        // The channel and bundle extras load through the default manager, so the built-in provider
        // is added there. The cache is cleared so the card is read through it.
        BDLynx.addTemplateProvider(BuiltInTemplateProvider(basePath = "bdlynx"))
        BDLynx.useTemplateManager("default").clearCache()
        // Binding port 0 and closing the socket at once gives a port with no listener, so the
        // prefetch cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        val intent = Intent(TestHost.app, BDLynxPage::class.java).putExtra("channel", "g1").putExtra("bundle", "main.js")
            .putExtra("hide_bar", "1").putExtra("fetch_url", "http://127.0.0.1:$closedPort/none")
        val queued = mutableListOf<Runnable>()
        TestHost.worker = java.util.concurrent.Executor { queued += it }
        val page = Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().get()
        TestHost.worker = PluginHost.hostWorker
        // Replays the tasks held during setup on the real worker, then settles the worker and the
        // main looper.
        queued.forEach { TestHost.worker.execute(it) }
        TestHost.settle()
        assertEquals(View.GONE, page.findViewById<View>(R.id.bdlynx_page_titlebar).visibility)
        val container = page.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container)
        val lynxView = (container.getChildAt(0) as BDLynxView).lynxView
        assertEquals("builtin-main", String(lynxView.template))
        // The page stays resumed, so only the visible event comes before the prefetch failure.
        assertEquals(listOf("view.onPageVisible", "onPreFetchFailed"), lynxView.globalEvents.map { it.first })
    }
}
