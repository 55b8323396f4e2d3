/*
 * Checks that LynxSaveTempCache keeps native infos per url in arrival order and that polling
 * empties that url's entry.
 */
package com.bytedance.android.monitorV2.lynx.data.cache

import com.bytedance.android.monitorV2.base.BaseNativeInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LynxSaveTempCacheTest {

    @Test
    fun infosAreKeptPerUrlAndHandedOutOnce() {
        val cache = LynxSaveTempCache()
        val url = "https://a/page"
        val a = BaseNativeInfo()
        val b = BaseNativeInfo()
        cache.cache(url, a)
        cache.cache(url, b)
        // An info for a different url must not mix into this url's list.
        cache.cache("https://b/page", BaseNativeInfo())
        assertEquals(listOf(a, b), cache.pollPreDataList(url))
        // A second poll gives null rather than an empty list.
        assertNull(cache.pollPreDataList(url))
    }
}
