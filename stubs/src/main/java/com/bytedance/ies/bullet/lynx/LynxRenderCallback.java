// Stand-in for the container framework's render callback: the steps of reading and rendering a template.
package com.bytedance.ies.bullet.lynx;

import com.bytedance.ies.bullet.core.IBulletLifeCycle;
import com.bytedance.ies.bullet.service.base.ResourceInfo;

public class LynxRenderCallback {
    public void loadTemplateReady(ResourceInfo resourceInfo) {
    }

    public void beforeRender() {
    }

    public void afterRender() {
    }

    public void beforeReadTemplate() {
    }

    public void afterReadTemplate(String url, byte[] lynxFile, IBulletLifeCycle listener) {
    }
}
