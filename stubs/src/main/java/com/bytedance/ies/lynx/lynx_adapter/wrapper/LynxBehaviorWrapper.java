// Stand-in for the container framework's engine-neutral element (an outside SDK): a tag and how to make its UI.
package com.bytedance.ies.lynx.lynx_adapter.wrapper;

import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public abstract class LynxBehaviorWrapper {
    private final String name;

    public LynxBehaviorWrapper(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract LynxUI createUI(LynxContext context);
}
