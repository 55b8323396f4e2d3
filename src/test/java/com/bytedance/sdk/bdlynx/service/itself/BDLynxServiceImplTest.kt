/*
 * Drives the service found through the router end to end. Opening a container for a URI starts the
 * container activity carrying that URI. Recording a LynxError passes the throwable stored in the
 * error's JSON on to the crash reporter.
 */
package com.bytedance.sdk.bdlynx.service.itself

import android.net.Uri
import android.os.Looper
import com.bytedance.crash.Ensure
import com.bytedance.sdk.bdlynx.TestHost
import com.bytedance.sdk.bdlynx.base.router.BDLynxRouter
import com.bytedance.sdk.bdlynx.base.service.BDLynxService
import com.bytedance.sdk.bdlynx.container.BDLynxActivity
import com.zenlafen.tasm.LynxError
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BDLynxServiceImplTest {

    @Test
    fun serviceOpensTheContainerAndReportsExceptions() {
        TestHost.start()
        val service = BDLynxRouter.getService(BDLynxService::class.java)!!
        val uri = Uri.parse("bdlynx://card?group_id=g1&card_id=main")
        service.openBDLynxContainer(TestHost.app, uri)
        // The activity start shows up only once the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(TestHost.app).nextStartedActivity
        assertEquals(BDLynxActivity::class.java.name, started.component?.className)
        assertEquals(uri, started.data)

        val thrown = IllegalStateException("boom")
        // The throwable sits under the "throwable" key of the error's JSON, and the assertion
        // needs that exact instance to reach Ensure.REPORTED.
        service.recordException(0, LynxError(1, "m", JSONObject().put("throwable", thrown).put("k", "v")))
        assertTrue(Ensure.REPORTED.contains(thrown))
    }
}
