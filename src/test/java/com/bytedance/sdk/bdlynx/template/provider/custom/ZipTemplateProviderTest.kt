/*
 * Feeds a zip file to ZipTemplateProvider under each of its three info strategies. It checks each
 * way a card comes back: from the unpacked file, from memory, and synchronously. Before startup
 * both lookup paths fail. The zip also holds an entry whose name climbs out of its folder, and the
 * last assertion shows it was never written.
 */
package com.bytedance.sdk.bdlynx.template.provider.custom

import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.template.TemplateCallback2
import com.bytedance.sdk.bdlynx.template.provider.core.BDLynxTemplate
import com.bytedance.sdk.bdlynx.template.provider.core.TemplateExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ZipTemplateProviderTest {

    /**
     * Collects each callback as text, in call order. onMemSuccess records "mem" and then calls
     * super, and the expected pairs show that this goes on to reach onSuccess.
     */
    private fun results(groupId: String, extras: TemplateExtras?, cardId: String = "main"): List<String> {
        val got = mutableListOf<String>()
        BDLynx.getTemplate(groupId, cardId, extras, object : TemplateCallback2() {
            override fun onMemSuccess(template: BDLynxTemplate) { got += "mem"; super.onMemSuccess(template) }
            override fun onSuccess(template: BDLynxTemplate) { got += String(template.templateData) }
            override fun onFail(errCode: Int) { got += "fail $errCode" }
        })
        TestHost.settle()
        return got
    }

    @Test
    fun zipCardsComeWithEachStrategyAndNothingLeavesTheFolder() {
        val dir = Files.createTempDirectory("zip").toFile()
        val zip = File(dir, "t.zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            mapOf("pkg/config.json" to """{"version":"1","cards":{"main":{"path":"main.js"}}}""",
                "pkg/main.js" to "main-card", "pkg/../../evil.js" to "evil").forEach { (name, text) ->
                out.putNextEntry(ZipEntry(name)); out.write(text.toByteArray()); out.closeEntry()
            }
        }
        // With the SDK marked uninitialized, the async lookup fails with code 1 and the sync
        // lookup gives null.
        BDLynx.setInitialized(false)
        assertEquals(listOf("fail 1"), results("g", null))
        assertNull(BDLynx.getTemplateSync("g", "main"))
        TestHost.start()

        for (strategy in listOf(ZipTemplateProvider.INFO_STRATEGY_ONLY_FILE, ZipTemplateProvider.INFO_STRATEGY_MEM_FILE,
            ZipTemplateProvider.INFO_STRATEGY_ONLY_MEM)) {
            // Each strategy unpacks into its own folder under the temp dir, so one run cannot feed
            // the next.
            val provider = ZipTemplateProvider("zip_$strategy", basePath = File(dir, strategy).path, infoStrategy = strategy)
            BDLynx.addTemplateProvider(provider)
            // allowProviders limits the lookup to this provider alone.
            val extras = TemplateExtras(ZipProviderExtras(localFile = zip)).apply { allowProviders = listOf(provider.name) }
            val group = "g_$strategy"
            assertEquals(listOf("main-card"), results(group, extras))
            // A repeat lookup for the same group is answered from memory, so onMemSuccess fires
            // before the card data arrives.
            assertEquals(listOf("mem", "main-card"), results(group, extras))
            // apply changes the shared extras object, so useCache stays false for the rest of the
            // lookups in this iteration.
            val sync = BDLynx.getTemplateSync(group, "main", extras.apply { useCache = false })
            assertEquals("main-card", sync?.templateData?.let { String(it) })
            assertEquals(listOf("fail 3"), results(group, extras, "absent"))
            // a second group through the same provider keeps the first one's cards
            assertEquals(listOf("main-card"), results("${group}_2", extras))
            assertEquals("main-card", BDLynx.getTemplateSync(group, "main", extras)?.templateData?.let { String(it) })
        }
        // The entry pkg/../../evil.js, resolved from dir/<strategy>, would land at dir/evil.js.
        assertFalse(File(dir, "evil.js").exists())
    }
}
