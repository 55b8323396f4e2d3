/*
 * Covers the glue layer's helpers. A registered UGCGlue supplies the application and test flag
 * they read. Preferences store values as text and fall back to defaults without an application,
 * test-mode settings drop empty values, and the view helpers walk up the parents to find the
 * activity.
 */
package com.bytedance.ugc.glue

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.ugc.glue.settings.UGCProjectModeSettings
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

@RunWith(RobolectricTestRunner::class)
class UGCGlueTest {

    private val app = RuntimeEnvironment.getApplication()

    private fun glue(application: Application?, test: Boolean = false) = object : UGCGlue() {
        override fun getApplicationImpl(): Application? = application
        override fun isTestImpl() = test
    }.register()

    /**
     * Registering a glue with no application after each test means the next test starts without
     * one.
     */
    @After
    fun unregister() = glue(null)

    @Test
    fun sharePrefsStoreEveryValueAsTextAndParseItBack() {
        glue(app)
        val prefs = UGCSharePrefs.get("t")
        prefs.put("k", 5)
        prefs.put("b", true)
        prefs.put("s", "abc")
        prefs.put("n", null)
        assertEquals(5, UGCSharePrefs.get("t").getInt("k", 0))
        assertTrue(prefs.getBoolean("b", false))
        assertTrue(prefs.getBoolean("missing", true))
        // "abc" cannot be read as an int, so the default 7 comes back. A stored null is kept as a
        // key that holds an empty string.
        assertEquals(7, prefs.getInt("s", 7))
        assertTrue(prefs.contains("n"))
        assertEquals("", prefs.getString("n", "d"))
        prefs.remove("k")
        assertFalse(prefs.contains("k"))
    }

    @Test
    fun sharePrefsGiveDefaultsWithoutAnApplication() {
        val prefs = UGCSharePrefs.get("t")
        prefs.put("k", 5)
        // With no application the write is dropped, reads give the defaults, and getAll returns
        // null.
        assertEquals(0, prefs.getInt("k", 0))
        assertFalse(prefs.contains("k"))
        assertNull(prefs.getAll())
    }

    @Test
    fun projectModeSettingsKeepValuesInTestBuildsAndDropEmptyOnes() {
        glue(app, test = true) // before the settings object is first touched
        UGCProjectModeSettings.saveSetting("a", "1")
        assertEquals("1", UGCProjectModeSettings.getSetting("a"))
        // Saving an empty string removes the setting rather than storing it.
        UGCProjectModeSettings.saveSetting("a", "")
        assertNull(UGCProjectModeSettings.getSetting("a"))
    }

    @Test
    fun viewUtilsFindTheActivityUpTheParentChain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).get()
        val parent = FrameLayout(activity)
        val child = View(app).also { parent.addView(it) }
        // The child was built with the application context, so the activity is found through its
        // parent's context. A view with no parent gives null.
        assertSame(activity, UGCViewUtils.getActivity(child))
        assertSame(activity, UGCViewUtils.getFragmentActivity(child))
        assertNull(UGCViewUtils.getActivity(View(app)))
    }
}
