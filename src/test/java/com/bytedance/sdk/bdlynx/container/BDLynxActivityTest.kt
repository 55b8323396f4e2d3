/*
 * Checks that BDLynxActivity and BDLynxFragment render either a template fetched from a URL or a
 * built-in card. The card is looked up by group and card id in a named template manager. Before
 * each test the host is started, and the "screens" manager is cleared and given a built-in
 * provider reading under the bdlynx base path. Template work goes to the host's worker, so each
 * test settles before reading the view's template.
 */
package com.bytedance.sdk.bdlynx.container

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.template.provider.builtin.BuiltInTemplateProvider
import m.l.lynx.svs.impl.PluginHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class BDLynxActivityTest {
    private val cardUri = Uri.parse("bdlynx://card?group_id=g1&card_id=main")

    @Before
    fun start() {
        TestHost.start()
        // Clearing the cache keeps a card loaded by an earlier test from being served without
        // going through the provider.
        BDLynx.useTemplateManager("screens").apply { clearCache() }.registerProvider(BuiltInTemplateProvider(basePath = "bdlynx"))
    }

    @Test
    fun activityRendersTheUrlOrTheCardOfItsScope() {
        val base = TestHost.serve(mapOf("/t.js" to (200 to "remote-tpl".toByteArray())))
        val byUrl = Robolectric.buildActivity(BDLynxActivity::class.java,
            Intent(TestHost.app, BDLynxActivity::class.java).putExtra("url", "$base/t.js")).setup().get()
        TestHost.settle()
        assertEquals("remote-tpl", String(byUrl.bdlynxView().lynxView.template))

        // the card is read once the screen is up, as a host's worker does when it is busy
        val queued = mutableListOf<Runnable>()
        // Work handed to the worker while the activity starts is held, then replayed on the real
        // worker after setup, so the card loads after the screen is up.
        TestHost.worker = Executor { queued += it }
        val byCard = Robolectric.buildActivity(BDLynxActivity::class.java,
            Intent(TestHost.app, BDLynxActivity::class.java).setData(cardUri).putExtra("scope", "screens")).setup().get()
        TestHost.worker = PluginHost.hostWorker
        queued.forEach { TestHost.worker.execute(it) }
        TestHost.settle()
        assertEquals("builtin-main", String(byCard.bdlynxView().lynxView.template))
    }

    @Test
    fun fragmentRendersTheCardOfItsScopeInItsView() {
        val fragment = BDLynxFragment().apply {
            arguments = Bundle().apply { putParcelable("uri", cardUri); putString("scope", "screens") }
        }
        // The fragment's lifecycle is driven by hand; performDestroyView must destroy the engine
        // view.
        fragment.onCreate(null)
        fragment.performCreateView(LayoutInflater.from(TestHost.app), null, null)
        TestHost.settle()
        assertEquals("builtin-main", String(fragment.bdlynxView!!.lynxView.template))
        fragment.performDestroyView()
        assertTrue(fragment.bdlynxView!!.lynxView.isDestroyed)
    }
}
