// Stand-in for the container framework's service token: looks services up for one business id.
package com.bytedance.ies.bullet.service.base.api;

public interface IServiceToken {
    String getBid();

    BaseServiceContext getServiceContext();

    <T> T getService(Class<T> clazz);
}
