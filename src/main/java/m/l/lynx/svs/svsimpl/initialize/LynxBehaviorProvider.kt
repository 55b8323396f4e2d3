/*
 * Supplies engine behaviors by tag name. The "map" behavior creates a new LynxMapView each time
 * the engine asks it for a UI, and initXVideo has nothing to set up.
 */
package m.l.lynx.svs.svsimpl.initialize

import com.bytedance.xelement.map.LynxMapView
import com.zenlafen.tasm.behavior.Behavior
import com.zenlafen.tasm.behavior.LynxContext
import com.zenlafen.tasm.behavior.ui.LynxUI

/**
 * The behaviors of the plug-in's UI elements that nothing else registers with the engine.
 */
object LynxBehaviorProvider {

    /**
     * A new list on every call; the argument is not read.
     */
    @JvmStatic
    fun getBehaviors(param: Any?): List<Behavior> = listOf(
        object : Behavior("map") {
            override fun createUI(context: LynxContext): LynxUI<*> = LynxMapView(context)
        },
    )

    /**
     * The plug-in carries no video element, so there is no player to set up.
     */
    @JvmStatic
    fun initXVideo() {
    }
}
