/*
 * Pairs an event name with its argument array; equality compares both.
 */
package com.bytedance.sdk.bdlynx.container

import com.zenlafen.react.bridge.JavaOnlyArray

data class PageEvent(val name: String, val params: JavaOnlyArray)
