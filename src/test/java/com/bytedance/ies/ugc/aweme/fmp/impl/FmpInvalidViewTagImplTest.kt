/*
 * Checks that the FMP invalid-view tag service, once the host has started, returns the
 * fmp_invalid_view_mark id as the tag key, and that a View can store and return a value under that
 * key.
 */
package com.bytedance.ies.ugc.aweme.fmp.impl

import android.view.View
import com.bytedance.ies.ugc.aweme.fmp.api.IFmpInvalidViewTag
import com.ss.android.ugc.aweme.framework.services.ServiceManager
import m.l.lynx.svs.impl.PluginHost
import m.l.lynx.svs.impl.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FmpInvalidViewTagImplTest {

    @Test
    fun theTagIsTheFmpMarkIdAndViewsTakeIt() {
        PluginHost.start()
        val tag = ServiceManager.get().getService(IFmpInvalidViewTag::class.java).getInValidViewTag()
        // The key is a resource id, which is the kind of key View.setTag(int, Object) accepts.
        assertEquals(R.id.fmp_invalid_view_mark, tag)
        val view = View(RuntimeEnvironment.getApplication())
        view.setTag(tag, true)
        assertEquals(true, view.getTag(tag))
    }
}
