/*
 * Simple event value carrying a name and arbitrary, possibly null, parameters.
 */
package com.bytedance.ies.bullet.kit.lynx

import com.bytedance.ies.bullet.core.kit.bridge.IEvent

class LynxKitEvent(override val name: String, override val params: Any?) : IEvent
