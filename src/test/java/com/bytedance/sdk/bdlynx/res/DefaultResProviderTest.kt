/*
 * Sends resource and template requests to the local server, to an unknown path and to a port with
 * no listener, and checks what each callback receives. DefaultResProvider reports the status code,
 * with -1 when no response arrived. DefaultTemplateProvider reports the body or a failure message.
 * All six results go into one list, read after settling the host's worker so the loads have
 * finished.
 */
package com.bytedance.sdk.bdlynx.res

import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.core.DefaultTemplateProvider
import com.zenlafen.tasm.provider.AbsTemplateProvider
import com.zenlafen.tasm.provider.LynxResCallback
import com.zenlafen.tasm.provider.LynxResRequest
import com.zenlafen.tasm.provider.LynxResResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DefaultResProviderTest {

    @Test
    fun engineRequestsGoThroughTheNetworkAbility() {
        TestHost.start()
        val base = TestHost.serve(mapOf("/r" to (200 to "res".toByteArray())))
        val got = mutableListOf<String>()
        val resCallback = object : LynxResCallback {
            override fun onSuccess(response: LynxResResponse) { got += "ok ${response.statusCode} " + String(response.inputStream.readBytes()) }
            override fun onFailed(response: LynxResResponse) { got += "failed ${response.statusCode}" }
        }
        val provider = DefaultResProvider(TestHost.app)
        // The header map and null body are passed as given; only the answer's code and body are
        // checked.
        provider.request(LynxResRequest("$base/r", "GET", mapOf("h" to "v"), null), resCallback)
        provider.request(LynxResRequest("$base/none", "GET", null, null), resCallback)
        // Binding port 0 and closing the socket leaves a port nothing listens on, so the
        // connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        provider.request(LynxResRequest("http://127.0.0.1:$closedPort/r", "GET", null, null), resCallback)

        val templateCallback = object : AbsTemplateProvider.Callback {
            override fun onSuccess(template: ByteArray) { got += "template " + String(template) }
            override fun onFailed(msg: String?) { got += "template failed $msg" }
        }
        DefaultTemplateProvider().loadTemplate("$base/r", templateCallback)
        // A 404 reaches the template callback as a failure about a null body, not as the status
        // code.
        DefaultTemplateProvider().loadTemplate("$base/none", templateCallback)
        // A refused connection passes the exception's message through as the failure text.
        DefaultTemplateProvider().loadTemplate("http://127.0.0.1:$closedPort/r", templateCallback)
        TestHost.settle()
        assertEquals(listOf("ok 200 res", "failed 404", "failed -1", "template res", "template failed response body null",
            "template failed Connection refused"), got)
    }
}
