/*
 * Registers LiveLifeDynamicImage as the native view for a framework element; it exposes no props,
 * so the view's own attach and detach handling drives its behaviour.
 */
package com.bytedance.ies.ugc.aweme.cube.live.lynxui

import android.content.Context
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.view.UISimpleView

class LiveLifeDynamicImageUI(context: LynxContext) : UISimpleView<LiveLifeDynamicImage>(context) {
    override fun createView(context: Context): LiveLifeDynamicImage {
        return LiveLifeDynamicImage(context)
    }
}
