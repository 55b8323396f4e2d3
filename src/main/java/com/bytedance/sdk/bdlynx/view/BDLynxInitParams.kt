/*
 * Options BDLynxView reads once, while it builds its LynxView; changing them afterwards does not
 * reach that view.
 */
package com.bytedance.sdk.bdlynx.view

import android.view.View
import com.bytedance.sdk.bdlynx.base.ability.BDLynxConfig
import com.zenlafen.tasm.LynxViewBuilder

/**
 * How a BDLynxView makes its LynxView.
 */
class BDLynxInitParams {
    /**
     * Whether the view gets the SDK's modules (LynxNeeds.lynxModules).
     */
    var enableApi: Boolean = BDLynxConfig.isViewDefaultEnableApi()
    /**
     * When null, BDLynxView starts from a new LynxViewBuilder.
     */
    var lynxViewBuilder: LynxViewBuilder? = null
    var presetWidthSpec: Int? = null
    var presetHeightSpec: Int? = null
}

/**
 * Lays the view out at the given width ahead of its first measure.
 */
fun BDLynxInitParams.useAsyncLayout(widthPixels: Int) {
    presetWidthSpec = View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY)
    // The height is left to the content: 1080 gives an exact 1080 px width and an unspecified
    // height.
    presetHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
}
