// Stand-in for the container framework's default kit view delegate: the hooks a kit view calls while it builds and ends.
package com.bytedance.ies.bullet.lynx.impl;

import android.view.View;
import com.bytedance.ies.bullet.lynx.LynxKitInitParams;
import com.bytedance.ies.bullet.lynx.LynxRenderCallback;
import com.bytedance.ies.bullet.lynx.model.LynxModuleWrapper;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService;
import com.zenlafen.tasm.LynxViewBuilder;
import java.util.HashMap;
import java.util.Map;

public class DefaultLynxDelegate {
    private final BaseBulletService kitService;
    private final IServiceToken service;

    public DefaultLynxDelegate(BaseBulletService kitService, IServiceToken token) {
        this.kitService = kitService;
        this.service = token;
    }

    public IServiceToken getService() {
        return service;
    }

    public LynxKitInitParams provideLynxInitParams() {
        Object params = service.getServiceContext().getExtra().get(LynxKitInitParams.class);
        return params instanceof LynxKitInitParams ? (LynxKitInitParams) params : new LynxKitInitParams();
    }

    public LynxRenderCallback provideRenderCallback() {
        return new LynxRenderCallback();
    }

    public Map<String, LynxModuleWrapper> createLynxModule() {
        return null;
    }

    public void injectLynxBuilder(LynxViewBuilder viewBuilder) {
    }

    public void onLynxViewCreated(View view) {
    }

    public void release(IKitViewService kitViewService) {
    }

    public Map<String, Object> generateGlobalProps() {
        return new HashMap<>();
    }
}
