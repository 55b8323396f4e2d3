/*
 * Runs callback when count() brings current to exactly target; further counts past target don't
 * run it again.
 */
package com.bytedance.sdk.bdlynx.util

class Counter(var target: Int, var current: Int = 0, var callback: () -> Unit) {
    fun count() {
        current++
        if (current == target) {
            callback.invoke()
        }
    }
}
