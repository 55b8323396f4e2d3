package m.l.lynx.svs.svsimpl.initialize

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
            // By name: the map element (com.bytedance.xelement.map) is a part that a build may leave out.
            override fun createUI(context: LynxContext): LynxUI<*> =
                Class.forName("com.bytedance.xelement.map.LynxMapView")
                    .getConstructor(LynxContext::class.java).newInstance(context) as LynxUI<*>
        },
    )

    /**
     * The plug-in carries no video element, so there is no player to set up.
     */
    @JvmStatic
    fun initXVideo() {
    }
}
