package m.l.lynx.svs.impl

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LynxPluginApplicationTest {

    @Test
    fun manifestApplicationIsCreated() {
        assertTrue(RuntimeEnvironment.getApplication() is LynxPluginApplication)
    }
}
