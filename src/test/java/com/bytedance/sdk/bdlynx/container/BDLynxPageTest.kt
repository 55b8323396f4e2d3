package com.bytedance.sdk.bdlynx.container

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.template.provider.builtin.BuiltInTemplateProvider
import com.bytedance.sdk.bdlynx.view.BDLynxView
import m.l.lynx.svs.impl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class BDLynxPageTest {

    @Test
    fun pageShowsItsExtrasRendersAndSendsVisibilityOnceReady() {
        TestHost.start()
        val base = TestHost.serve(mapOf("/t.js" to (200 to "page-tpl".toByteArray()),
            "/data" to (200 to """{"a":1}""".toByteArray())))
        val queued = mutableListOf<Runnable>()
        TestHost.worker = java.util.concurrent.Executor { queued += it }
        val intent = Intent(TestHost.app, BDLynxPage::class.java).putExtra("url", "$base/t.js")
            .putExtra("title", "T").putExtra("hide_more", "1").putExtra("fetch_url", "$base/data")
        val page = Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().pause().get()

        assertEquals("T", page.findViewById<TextView>(R.id.bdlynx_page_title).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.bdlynx_page_more).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.bdlynx_page_titlebar).visibility)
        val container = page.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container)
        val lynxView = (container.getChildAt(0) as BDLynxView).lynxView
        assertEquals(0, lynxView.globalEvents.size)

        // The template arrives first, then the fetched data.
        queued.removeAt(1).run()
        shadowOf(Looper.getMainLooper()).idle()
        queued.removeAt(0).run()
        assertEquals("page-tpl", String(lynxView.template))
        assertEquals(listOf("view.onPageVisible", "view.onPageInvisible"), lynxView.globalEvents.map { it.first })
        assertEquals(1, lynxView.templateData.toMap()["a"])
    }

    @Test
    fun pageWithAChannelRendersTheBundleOfTheDefaultManagerAndTellsAFailedPrefetch() {
        TestHost.start()
        BDLynx.addTemplateProvider(BuiltInTemplateProvider(basePath = "bdlynx"))
        BDLynx.useTemplateManager("default").clearCache()
        val closedPort = ServerSocket(0).use { it.localPort }
        val intent = Intent(TestHost.app, BDLynxPage::class.java).putExtra("channel", "g1").putExtra("bundle", "main.js")
            .putExtra("hide_bar", "1").putExtra("fetch_url", "http://127.0.0.1:$closedPort/none")
        val page = Robolectric.buildActivity(BDLynxPage::class.java, intent).setup().get()
        TestHost.settle()
        assertEquals(View.GONE, page.findViewById<View>(R.id.bdlynx_page_titlebar).visibility)
        val container = page.findViewById<android.view.ViewGroup>(R.id.bdlynx_page_container)
        val lynxView = (container.getChildAt(0) as BDLynxView).lynxView
        assertEquals("builtin-main", String(lynxView.template))
        assertEquals(listOf("onPreFetchFailed", "view.onPageVisible"), lynxView.globalEvents.map { it.first })
    }
}
