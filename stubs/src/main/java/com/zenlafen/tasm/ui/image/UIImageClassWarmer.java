// Stand-in for the template engine's image element class pre-loader (com.zenlafen.tasm.ui.image): loads the engine's UI classes an image uses.
package com.zenlafen.tasm.ui.image;

import com.zenlafen.tasm.BehaviorClassWarmer;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public class UIImageClassWarmer implements BehaviorClassWarmer {
    @Override
    public void warmClass() {
        LynxUI.class.getName();
    }
}
