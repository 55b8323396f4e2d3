// Stand-in for the container framework's Lynx kit config (com.bytedance.ies.bullet.lynx.init): what the kit starts the engine with;
// its devtool processor and canvas config are the project's own hybrid kit types. It keeps only what the kit starts the engine with.
package com.bytedance.ies.bullet.lynx.init;

import android.app.Application;

import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;
import com.bytedance.kit.nglynx.image.LynxFrescoImageConfig;
import com.bytedance.lynx.hybrid.debug.LynxDevtoolProcessor;
import com.bytedance.lynx.hybrid.init.ILynxCanvasConfig;
import com.zenlafen.tasm.behavior.Behavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LynxConfig implements ILynxConfig {
    private final ILynxCanvasConfig canvasConfig;
    private final List<Behavior> behaviors;
    private final boolean debug;
    private final boolean checkPropsSetter;
    private final Float fontScale;
    private final Float viewZoom;

    private LynxConfig(Builder b) {
        canvasConfig = b.canvasConfig;
        behaviors = Collections.unmodifiableList(new ArrayList<>(b.behaviors));
        debug = b.debug;
        checkPropsSetter = b.checkPropsSetter;
        fontScale = b.fontScale;
        viewZoom = b.viewZoom;
    }

    public ILynxCanvasConfig getCanvasConfig() { return canvasConfig; }
    @Override public List<Behavior> getBehaviors() { return behaviors; }
    public boolean getDebug() { return debug; }
    public boolean getCheckPropsSetter() { return checkPropsSetter; }
    public Float getFontScale() { return fontScale; }
    public Float getViewZoom() { return viewZoom; }

    public static class Builder {
        private ILynxCanvasConfig canvasConfig;
        private final List<Behavior> behaviors = new ArrayList<>();
        private boolean debug;
        private boolean checkPropsSetter = true;
        private Float fontScale;
        private Float viewZoom;

        public Builder(Application application) {
        }

        public Builder addLynxDevtoolProcessor(LynxDevtoolProcessor processor) {
            return this;
        }

        public Builder lynxCanvasConfig(ILynxCanvasConfig config) {
            canvasConfig = config;
            return this;
        }

        public Builder lynxImageConfig(LynxFrescoImageConfig config) {
            return this;
        }

        public Builder addBehaviors(List<Behavior> list) {
            behaviors.addAll(list);
            return this;
        }

        public Builder setOuterDevtoolControl(boolean control) {
            return this;
        }

        public Builder setDebug(boolean enable) {
            debug = enable;
            return this;
        }

        public Builder setCheckPropsSetter(boolean check) {
            checkPropsSetter = check;
            return this;
        }

        public Builder setFontScale(Float scale) {
            fontScale = scale;
            return this;
        }

        public Builder setViewZoom(Float zoom) {
            viewZoom = zoom;
            return this;
        }

        public LynxConfig build() {
            return new LynxConfig(this);
        }
    }
}
