/*
 * Checks that FirstSuccessCount runs a slot's success action only after every lower slot has
 * failed.
 */
package com.bytedance.sdk.bdlynx.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FirstSuccessCountTest {

    @Test
    fun aSuccessRunsOnlyOnceEveryLowerSlotFailed() {
        val got = mutableListOf<Int>()
        FirstSuccessCount(3).apply {
            success(2) { got += 2 }
            fail(1)
            success(0) { got += 0 }
        }
        FirstSuccessCount(3).apply {
            success(2) { got += 20 }
            fail(1)
            fail(0)
        }
        // Slot 0's success runs at once and slot 2's never runs. In the second counter, slot 2
        // waits until slots 1 and 0 have both failed.
        assertEquals(listOf(0, 20), got)
    }
}
