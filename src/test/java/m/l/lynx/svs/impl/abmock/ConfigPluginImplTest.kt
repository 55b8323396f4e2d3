/*
 * Checks that ConfigPluginImpl declares exactly one AB-config key, lynx_service_experiments, typed
 * as an object.
 */
package m.l.lynx.svs.impl.abmock

import com.bytedance.ies.abmock.SaveConfigType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigPluginImplTest {

    @Test
    fun declaresTheExperimentsKeyAsAnObject() {
        val items = ConfigPluginImpl().configMap
        // This is set equality, so an extra or a missing key fails.
        assertEquals(setOf("lynx_service_experiments"), items.keys)
        assertEquals(SaveConfigType.ConfigType.OBJECT, items.getValue("lynx_service_experiments").type)
    }
}
