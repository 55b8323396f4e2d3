package com.bytedance.lynx.hybrid

import android.net.Uri
import com.bytedance.lynx.hybrid.base.HybridKitType

/**
 * The init params of one kit view, whatever its kind.
 */
interface IKitInitParam {
    var loadUri: Uri?
    var type: HybridKitType

    fun setGlobalProps(_globalProps: Map<String, Any>?)

    fun obtainGlobalProps(): Map<String, Any>

    fun useForest(): Boolean
}
