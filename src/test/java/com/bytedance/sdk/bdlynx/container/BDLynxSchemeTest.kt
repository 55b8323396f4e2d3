/*
 * Feeds five URIs to BDLynxScheme.processUri and records which callback each one reaches. An
 * http(s) URI gives the full URL, and a lynx URI gives its decoded url query. A bdlynx URI with
 * both group_id and card_id gives the entity with its access key. A bdlynx URI without card_id and
 * an ftp URI reach no callback.
 */
package com.bytedance.sdk.bdlynx.container

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BDLynxSchemeTest {

    @Test
    fun eachSchemeGoesToItsCallbackAndOthersAreDropped() {
        val got = mutableListOf<String>()
        val callback = object : OnSchemaParsedCallback {
            override fun onFindHttp(url: String) { got += "http $url" }
            override fun onFindLynx(query: String) { got += "lynx $query" }
            override fun onFindBdLynx(bdLynxEntity: BDLynxUriEntity) {
                got += "bdlynx ${bdLynxEntity.groupId} ${bdLynxEntity.cardId} ${bdLynxEntity.extras?.accessKey}"
            }
        }
        listOf("https://h/t.js", "lynx://view?url=http%3A%2F%2Fh%2Fa.js", "bdlynx://card?group_id=g&card_id=c&access_key=k",
            "bdlynx://card?group_id=g", "ftp://h/t.js").forEach { BDLynxScheme.processUri(Uri.parse(it), callback) }
        assertEquals(listOf("http https://h/t.js", "lynx http://h/a.js", "bdlynx g c k"), got)
    }
}
