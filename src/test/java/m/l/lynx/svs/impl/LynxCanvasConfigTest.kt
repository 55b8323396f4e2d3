/*
 * Checks LynxCanvasConfig.init against the process-wide LynxHelium instance. Init marks it
 * initialised, fills its download addresses and effect app id, and registers it as LynxEnv's
 * canvas provider. It sets a player factory only when the use_tt_player experiment is on. The
 * permission test shows LynxHelium checking permissions through the host and requesting them
 * through the activity on ActivityStack. Because helium is shared, what one test sets stays for
 * the next unless it is reset, which is why the first test clears the player factory and the After
 * hook turns experiments off.
 */
package m.l.lynx.svs.impl

import android.Manifest
import android.app.Activity
import com.ss.android.ugc.aweme.utils.ActivityStack
import com.zenlafen.tasm.LynxEnv
import com.zenlafen.tasm.behavior.ui.canvas.LynxHelium
import m.l.lynx.svs.lynx.LynxTTPlayer
import m.l.lynx.svs.settings.LynxServiceExperiments
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LynxCanvasConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private val helium = LynxHelium.getInstance()

    @After
    fun experimentsOff() = LynxServiceExperiments.update(null)

    @Test
    fun initSetsUpTheCanvasEngine() {
        // Cleared first, so the null check below shows that init with the experiment off sets no
        // factory.
        helium.setPlayerFactory(null)
        LynxCanvasConfig(app).init(app, null)

        assertTrue(helium.isInitialized)
        assertEquals("https://static-cdn.example/obj/developer/misc/", helium.smashUrlFallback)
        assertEquals("https://effect.example/", helium.effectResourceDownloadUrl)
        assertEquals("0", helium.effectAppId)
        assertNull(helium.playerFactory)
        assertSame(helium, LynxEnv.inst().canvasProvider)

        // The same init again with the flag on; the factory now creates LynxTTPlayer.
        LynxServiceExperiments.update(JSONObject("""{"use_tt_player":true}"""))
        LynxCanvasConfig(app).init(app, null)
        assertTrue(helium.playerFactory.create() is LynxTTPlayer)
    }

    @Test
    fun permissionsAreAnsweredByTheHost() {
        LynxCanvasConfig(app).init(app, null)
        val camera = arrayOf(Manifest.permission.CAMERA)
        // Null and a permission not yet granted both give false.
        assertFalse(helium.verifyHasPermission(null))
        assertFalse(helium.verifyHasPermission(camera))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityStack.push(activity)
        val answers = mutableListOf<String>()
        val listener = object : LynxHelium.OnPermissionListener {
            override fun onPermissionGranted() { answers.add("granted") }
            override fun onPermissionDenied() { answers.add("denied") }
        }
        // The first request, before the grant, reaches onPermissionDenied, and the second, after
        // Robolectric grants CAMERA, reaches onPermissionGranted, giving the order asserted below.
        helium.requestPermissions(camera, listener)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        helium.requestPermissions(camera, listener)
        ActivityStack.pop(activity)

        assertTrue(helium.verifyHasPermission(camera))
        assertEquals(listOf("denied", "granted"), answers)
    }
}
