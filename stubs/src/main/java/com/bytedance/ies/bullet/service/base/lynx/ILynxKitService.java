// Stand-in for the container framework's Lynx kit service: makes kit views.
package com.bytedance.ies.bullet.service.base.lynx;

import com.bytedance.ies.bullet.service.base.IKitViewService;
import com.bytedance.ies.bullet.service.base.api.IServiceToken;

public interface ILynxKitService {
    IKitViewService createKitView(IServiceToken token);
}
