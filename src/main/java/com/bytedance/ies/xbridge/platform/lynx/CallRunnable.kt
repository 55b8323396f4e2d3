/*
 * Runs one Lynx bridge call as a Runnable. It looks up the registered LynxPlatform, wraps the Lynx
 * params in ReadableMapImpl, and converts the method's result map into a native map for the Lynx
 * callback.
 */
package com.bytedance.ies.xbridge.platform.lynx

import com.bytedance.ies.xbridge.XBridge
import com.bytedance.ies.xbridge.XBridgeMethod
import com.bytedance.ies.xbridge.XBridgeRegister
import com.bytedance.ies.xbridge.platform.lynx.inner.ReadableMapImpl
import com.zenlafen.jsbridge.Arguments
import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap

// Dispatches a bridge call through the Lynx platform and hands the result back to the Lynx callback.
internal class CallRunnable(
        private val func: String,
        private val params: ReadableMap,
        private val callback: Callback,
        private val xBridgeRegister: XBridgeRegister
) :
        Runnable {
    override fun run() {
        try {
            // If no LynxPlatform is registered, the nullable cast gives null and the call is
            // skipped, so the callback never fires.
            val platform = XBridge.getPlatform(LynxPlatform::class.java) as LynxPlatform?
            platform?.adapt(func, ReadableMapImpl(params),
                    object : XBridgeMethod.Callback {
                        override fun invoke(data: Map<String, Any?>) {
                            callback.invoke(Arguments.makeNativeMap(data))
                        }
                    }, xBridgeRegister)
        } catch (e: Exception) {
            // Any exception, including a failed cast, is only printed, and the Lynx callback is
            // not invoked.
            e.printStackTrace()
        }
    }
}
