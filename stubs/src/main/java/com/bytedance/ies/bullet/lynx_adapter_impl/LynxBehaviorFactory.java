// Stand-in for the container framework's element adapter (an outside SDK): turns a wrapped element into an engine Behavior.
package com.bytedance.ies.bullet.lynx_adapter_impl;

import com.bytedance.ies.lynx.lynx_adapter.wrapper.LynxBehaviorWrapper;
import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.ui.LynxUI;

public final class LynxBehaviorFactory {
    private LynxBehaviorFactory() {}

    public static Behavior createLynxBehavior(final LynxBehaviorWrapper wrapper) {
        return new Behavior(wrapper.getName()) {
            @Override
            public LynxUI createUI(LynxContext context) {
                return wrapper.createUI(context);
            }
        };
    }
}
