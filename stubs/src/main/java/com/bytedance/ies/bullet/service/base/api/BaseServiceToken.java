// Stand-in for the container framework's service token: a service bound for the bid, else the one bound for "default_bid".
package com.bytedance.ies.bullet.service.base.api;

import com.bytedance.ies.bullet.service.base.impl.ServiceCenter;

public class BaseServiceToken implements IServiceToken {
    private final String bid;
    private final BaseServiceContext serviceContext;

    public BaseServiceToken(String bid, BaseServiceContext serviceContext) {
        this.bid = bid;
        this.serviceContext = serviceContext;
    }

    @Override
    public String getBid() {
        return bid;
    }

    @Override
    public BaseServiceContext getServiceContext() {
        return serviceContext;
    }

    @Override
    public <T> T getService(Class<T> clazz) {
        T service = ServiceCenter.instance().get(bid, clazz);
        return service != null ? service : ServiceCenter.instance().get(ServiceCenter.DEFAULT_BID, clazz);
    }
}
