// Stand-in for the container framework's Lynx kit service: makes kit views from its config; groups shared by name.
package com.bytedance.ies.bullet.lynx;

import android.app.Application;
import android.content.Context;

import com.bytedance.ies.bullet.lynx.init.LynxConfig;
import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService;
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService;
import com.zenlafen.tasm.LynxEnv;
import com.zenlafen.tasm.LynxGroup;
import java.util.HashMap;
import java.util.Map;

public class LynxKitService extends BaseBulletService implements ILynxKitService {
    private final ILynxConfig config;
    private final Map<String, LynxGroup> sharedGroups = new HashMap<>();

    public LynxKitService(ILynxConfig config) {
        this.config = config;
    }

    public ILynxConfig getConfig() {
        return config;
    }

    /**
     * Starts the engine with this kit's config, once: the canvas set-up, the debug and props-check
     * flags, then LynxEnv itself. The host's container service calls it, and so does the first kit view.
     */
    public synchronized void ensureKitInitialized(Application application) {
        if (LynxEnv.inst().hasInited()) {
            return;
        }
        if (config instanceof LynxConfig) {
            LynxConfig lynxConfig = (LynxConfig) config;
            if (lynxConfig.getCanvasConfig() != null) {
                lynxConfig.getCanvasConfig().init(application, null);
            }
            LynxEnv.inst().enableLynxDebug(lynxConfig.getDebug());
            LynxEnv.inst().setCheckPropsSetter(lynxConfig.getCheckPropsSetter());
        }
        LynxEnv.inst().init(application, null, null, config::getBehaviors, null);
    }

    @Override
    public IKitViewService createKitView(IServiceToken token) {
        Context context = token.getServiceContext() == null ? null : token.getServiceContext().getContext();
        if (context != null && context.getApplicationContext() instanceof Application) {
            ensureKitInitialized((Application) context.getApplicationContext());
        }
        return new LynxKitView(token, this);
    }

    synchronized LynxGroup group(LynxKitInitParams.Group group) {
        if (!group.getShareGroup()) {
            return LynxGroup.Create(group.getName(), group.getJsPaths());
        }
        return sharedGroups.computeIfAbsent(group.getName(), name -> LynxGroup.Create(name, group.getJsPaths()));
    }
}
