/*
 * A single instance is made eagerly in the companion. Both fields are @Volatile, so a value
 * written by HybridKit.setHybridConfig is seen by reads on any thread; both stay null until
 * something sets them.
 */
package com.bytedance.lynx.hybrid

import android.content.Context
import com.bytedance.lynx.hybrid.base.BaseInfoConfig

/**
 * What the whole kit shares once it is set up: the application context and the app's base info.
 */
class HybridEnvironment private constructor() {
    @Volatile
    var context: Context? = null

    @Volatile
    var baseInfoConfig: BaseInfoConfig? = null

    companion object {
        private val instance = HybridEnvironment()

        @JvmStatic
        fun getInstance(): HybridEnvironment = instance
    }
}
