/*
 * Base bridge whose methods all do nothing by default, with getBDXBridge returning null.
 * Subclasses override only the operations they support, and callers can hold any bridge through
 * this type.
 */
package com.bytedance.lynx.hybrid.bridge.cn

import com.bytedance.sdk.xbridge.cn.platform.lynx.LynxBDXBridge
import com.bytedance.sdk.xbridge.cn.protocol.MethodFinder
import org.json.JSONObject

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class HybridBridge {

    open fun <T> registerObject(clazz: Class<T>, t: T?) {

    }

    open fun sendEvent(name: String, params: Map<String, Any>?) {

    }

    open fun sendEvent(name: String, params: JSONObject?) {

    }

    open fun getBDXBridge(): LynxBDXBridge? {
        return null
    }

    open fun setCustomMethodFinder(list: List<MethodFinder>) {}
}
