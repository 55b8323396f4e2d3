// Stand-in for the container framework's kit view service: a page view that takes events and is destroyed.
package com.bytedance.ies.bullet.service.base;

public interface IKitViewService {
    void sendEvent(String name, Object params);

    void destroy();
}
