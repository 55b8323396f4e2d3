// Stand-in for the host app's container service (com.ss.android.ugc.aweme.bullet): starts the Lynx kit bound under "default_bid".
package com.ss.android.ugc.aweme.bullet.impl;

import android.app.Application;

import com.bytedance.ies.bullet.lynx.LynxKitService;
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;
import com.ss.android.ugc.aweme.bullet.api.IBulletService;

public class BulletService implements IBulletService {
    private final Application application;

    public BulletService(Application application) {
        this.application = application;
    }

    @Override
    public void ensureInitialized(Class<?> kitServiceType) {
        Object kit = ServiceCenter.instance().get(ServiceCenter.DEFAULT_BID, kitServiceType);
        if (kit instanceof LynxKitService) {
            ((LynxKitService) kit).ensureKitInitialized(application);
        }
    }
}
