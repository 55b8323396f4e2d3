/*
 * Holds Lynx rendering options; threadStrategy stores the enum's id, defaulting to ALL_ON_UI.
 */
package com.bytedance.lynx.hybrid

import com.zenlafen.tasm.ThreadStrategyForRendering

class LynxAsyncLayoutParam {
    var threadStrategy: Int? = ThreadStrategyForRendering.ALL_ON_UI.id()
    var presetSafePoint: Boolean? = false
}
