// Stand-in for the container framework's Lynx kit service: makes kit views from its config; groups shared by name.
package com.bytedance.ies.bullet.lynx;

import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;
import com.bytedance.ies.bullet.service.base.impl.BaseBulletService;
import com.bytedance.ies.bullet.service.base.lynx.ILynxConfig;
import com.bytedance.ies.bullet.service.base.lynx.ILynxKitService;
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

    @Override
    public IKitViewService createKitView(IServiceToken token) {
        return new LynxKitView(token, this);
    }

    synchronized LynxGroup group(LynxKitInitParams.Group group) {
        if (!group.getShareGroup()) {
            return LynxGroup.Create(group.getName(), group.getJsPaths());
        }
        return sharedGroups.computeIfAbsent(group.getName(), name -> LynxGroup.Create(name, group.getJsPaths()));
    }
}
