package com.bytedance.sdk.bdlynx.container

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import com.bytedance.sdk.bdlynx.BDLynx
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.template.provider.builtin.BuiltInTemplateProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class BDLynxActivityTest {
    private val cardUri = Uri.parse("bdlynx://card?group_id=g1&card_id=main")

    @Before
    fun start() {
        TestHost.start()
        BDLynx.useTemplateManager("screens").registerProvider(BuiltInTemplateProvider(basePath = "bdlynx"))
    }

    @Test
    fun activityRendersTheUrlOrTheCardOfItsScope() {
        val base = TestHost.serve(mapOf("/t.js" to (200 to "remote-tpl".toByteArray())))
        val byUrl = Robolectric.buildActivity(BDLynxActivity::class.java,
            Intent(TestHost.app, BDLynxActivity::class.java).putExtra("url", "$base/t.js")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("remote-tpl", String(byUrl.bdlynxView().lynxView.template))

        val byCard = Robolectric.buildActivity(BDLynxActivity::class.java,
            Intent(TestHost.app, BDLynxActivity::class.java).setData(cardUri).putExtra("scope", "screens")).setup().get()
        assertEquals("builtin-main", String(byCard.bdlynxView().lynxView.template))
    }

    @Test
    fun fragmentRendersTheCardOfItsScopeInItsView() {
        val fragment = BDLynxFragment().apply {
            arguments = Bundle().apply { putParcelable("uri", cardUri); putString("scope", "screens") }
        }
        fragment.onCreate(null)
        fragment.performCreateView(LayoutInflater.from(TestHost.app), null, null)
        assertEquals("builtin-main", String(fragment.bdlynxView!!.lynxView.template))
    }
}
