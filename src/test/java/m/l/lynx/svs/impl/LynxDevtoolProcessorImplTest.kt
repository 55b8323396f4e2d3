package m.l.lynx.svs.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import com.ss.android.ugc.aweme.framework.services.ServiceProvider
import com.ss.android.ugc.aweme.goldbooster_api.IGoldBoosterService
import com.ss.android.ugc.aweme.services.IMainService
import com.ss.android.ugc.aweme.utils.ActivityStack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LynxDevtoolProcessorImplTest {
    private val polaris = mutableListOf<String?>()
    private val opened = mutableListOf<Pair<Context, String?>>()

    @Before
    fun bindHost() {
        ServiceManager.get().bind(IGoldBoosterService::class.java, ServiceProvider {
            object : IGoldBoosterService {
                override fun isPolarisUrl(url: String) = url.startsWith("polaris://")
                override fun startPolaris(url: String?) { polaris.add(url) }
            }
        })
        ServiceManager.get().bind(IMainService::class.java, ServiceProvider {
            IMainService { context, url, _, _ -> opened.add(context to url) }
        })
    }

    private fun redirect(url: String?): Boolean =
        LynxDevtoolProcessorImpl().redirect(url).also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun redirectOpensTheRightPage() {
        assertTrue(redirect("polaris://task"))
        assertEquals(listOf<String?>("polaris://task"), polaris)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityStack.push(activity)
        assertTrue(redirect("https://a.b/c"))
        assertTrue(redirect("sslocal://lynx_popup?x=1"))
        ActivityStack.pop(activity)
        assertSame(activity, opened[0].first)
        // With an activity on the stack, the web link is URL-encoded into surl and no scan_open is
        // added, while the sslocal link is passed on as it is.
        assertEquals("aweme://lynxview/?surl=https%3A%2F%2Fa.b%2Fc", opened[0].second)
        assertEquals("sslocal://lynx_popup?x=1", opened[1].second)

        assertFalse(redirect("foo://bar"))
        assertFalse(redirect(null))
        assertEquals(2, opened.size)
    }

    @Test
    fun withoutAnActivityTheAppContextOpensAsAScan() {
        assertTrue(redirect("https://a.b/c"))
        // With no activity, the application context is used and scan_open=1 is appended; an
        // sslocal link that already carries scan_open=1 is left unchanged.
        assertTrue(opened.single().first is Application)
        assertEquals("aweme://lynxview/?surl=https%3A%2F%2Fa.b%2Fc&scan_open=1", opened.single().second)

        assertTrue(redirect("sslocal://lynxview?scan_open=1"))
        assertEquals("sslocal://lynxview?scan_open=1", opened[1].second)
    }

    @Test
    fun aWebLinkKeepsItsOwnQueryParameters() {
        assertTrue(redirect("https://a.b/c?x=1&y=2"))
        val page = Uri.parse(opened.single().second)
        // Decoding surl gives back the whole original link with both parameters, because its & and
        // = are encoded and do not split the outer query.
        assertEquals("https://a.b/c?x=1&y=2", page.getQueryParameter("surl"))
        assertEquals("1", page.getQueryParameter("scan_open"))
    }
}
