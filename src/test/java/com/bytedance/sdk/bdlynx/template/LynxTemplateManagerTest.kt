/*
 * Checks how a named template manager loads groups through the providers registered on it. The
 * first test reads a group from packaged assets and looks at the cached group config after a
 * preload. The second adds a package service to the router, serves channel folders from a temp
 * directory and follows each callback of an asynchronous lookup. Every asynchronous step is
 * awaited with TestHost.settle() before asserting.
 */
package com.bytedance.sdk.bdlynx.template

import android.os.Looper
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.base.gecko.IBDLynxGecko
import com.bytedance.sdk.bdlynx.base.gecko.IBDLynxGeckoListener
import com.bytedance.sdk.bdlynx.base.gecko.IBDLynxGeckoService
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.template.provider.builtin.BuiltInTemplateProvider
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.gecko.GeckoTemplateProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class LynxTemplateManagerTest {

    @Test
    fun builtInProviderReadsAssetsAndPreloadKeepsTheGroupConfig() {
        TestHost.start()
        val manager = BDLynx.useTemplateManager("builtin_test")
        // Managers are kept per name, so asking for "builtin_test" a second time returns the same
        // instance.
        assertSame(manager, BDLynx.useTemplateManager("builtin_test"))
        val provider = BuiltInTemplateProvider(basePath = "bdlynx")
        manager.registerProvider(provider)
        // Asked directly before any preload, the provider has no config for the group.
        assertNull(provider.getGroupConfig("g1", null))
        manager.preloadTemplate("g1")
        TestHost.settle()
        assertEquals(setOf("main"), manager.getAllCardConfig("g1").keys)
        val template = manager.getTemplateSync("g1", "main", null)!!
        assertEquals("builtin-main", String(template.templateData))
        // Templates read from packaged files carry a URI with the asset scheme, and an unknown
        // card gives null rather than throwing.
        assertEquals("asset", template.templateUri?.scheme)
        assertNull(manager.getTemplateSync("g1", "absent", null))
    }

    @Test
    fun geckoProviderLoadsChannelsOfTheRegisteredPackageService() {
        TestHost.start()
        val root = Files.createTempDirectory("gecko").toFile()
        File(root, "g2").mkdirs()
        File(root, "g2/config.json").writeText("""{"version":"2","cards":{"main":{"path":"main.js","fetch_res":true}}}""")
        File(root, "g2/main.js").writeText("gecko-main")
        val checked = mutableListOf<String>()
        BDLynxRouter.addService(IBDLynxGeckoService::class.java, object : IBDLynxGeckoService {
            // Only the key "k" yields a package handle, so lookups work only through the
            // provider's defaultAccessKey. checkUpdate records each channel it is asked for and
            // finishes at once.
            override fun createOrGet(accessKey: String?): IBDLynxGecko? = if (accessKey != "k") null else object : IBDLynxGecko {
                override fun checkUpdate(groupId: String, listener: IBDLynxGeckoListener) {
                    checked += groupId
                    listener.onCheckFinish()
                }
                // A channel resolves to a path only when its folder exists under the temp root, so
                // "g2" maps to the folder written above.
                override fun getChannelPath(channel: String) = File(root, channel).takeIf { it.isDirectory }?.path
            }
        })
        val manager = BDLynx.useTemplateManager("gecko_test")
        manager.registerProvider(GeckoTemplateProvider(defaultAccessKey = "k"))
        manager.preloadTemplates(listOf("g2"))
        TestHost.settle()
        assertNotNull(manager.getCardConfig("g2", "main"))

        val got = mutableListOf<String>()
        val callback = object : TemplateCallback2() {
            // each result with the thread it reached the callback on
            private fun record(result: String) { got += result + if (Looper.myLooper() == Looper.getMainLooper()) "" else " off the UI thread" }
            override fun onSuccess(template: BDLynxTemplate) { record("success " + String(template.templateData)) }
            override fun onUpdate(template: BDLynxTemplate) { record("update " + String(template.templateData)) }
            override fun onFail(errCode: Int) { record("fail $errCode") }
        }
        // A result gets a suffix when it reaches the callback off the main thread, and none of the
        // expected results carry one, so every result arrives on the UI thread.
        manager.getTemplate("g2", "main", null, callback)
        TestHost.settle()
        manager.getTemplate("g2", "absent", null, callback)
        TestHost.settle()
        // The existing card yields a success and then an update with the same data, while the
        // absent card yields only failure code 3. Meanwhile the package listener recorded three
        // rounds of checks.
        assertEquals(listOf("success gecko-main", "update gecko-main", "fail 3"), got)
        // the card's resources update under the default key too
        assertEquals(listOf("g2", "g2_resource", "g2", "g2_resource", "g2", "g2_resource"), checked)
    }
}
