/*
 * Builds the behaviors this input module registers: x-textarea creates a LynxTextAreaView and
 * supplies an AutoHeightInputShadowNode for layout, while input and x-input both create a
 * LynxInputView and supply no shadow node of their own.
 */
package com.bytedance.ies.xelement.input;

import com.zenlafen.tasm.behavior.Behavior;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

import java.util.ArrayList;
import java.util.List;

public class BehaviorGenerator {
    /**
     * A new list is built on every call, so a caller can change it without affecting other
     * callers.
     */
    public static List<Behavior> getBehaviors() {
        List<Behavior> behaviors = new ArrayList<>();

        behaviors.add(new Behavior("x-textarea", false, false) {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxTextAreaView(context);
            }

            @Override
            public ShadowNode createShadowNode() {
                return new AutoHeightInputShadowNode();
            }
        });


        // input and x-input map to the same view class, so both tag names render the same control.
        behaviors.add(new Behavior("input", false, false) {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxInputView(context);
            }
        });

        behaviors.add(new Behavior("x-input", false, false) {
            @Override
            public LynxUI createUI(LynxContext context) {
                return new LynxInputView(context);
            }
        });

        return behaviors;
    }
}
