// Stand-in for the container framework's Lynx kit view service type.
package com.bytedance.ies.bullet.service.base.lynx;

import com.bytedance.ies.bullet.service.base.IKitViewService;

public interface ILynxKitViewService extends IKitViewService {
}
