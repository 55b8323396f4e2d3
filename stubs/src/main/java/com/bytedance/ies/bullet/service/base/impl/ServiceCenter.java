// Stand-in for the container framework's service registry: services bound per business id and type.
package com.bytedance.ies.bullet.service.base.impl;

import java.util.HashMap;
import java.util.Map;

public class ServiceCenter {
    public static final String DEFAULT_BID = "default_bid";
    private static final ServiceCenter INSTANCE = new ServiceCenter();
    private final Map<String, Map<Class<?>, Object>> services = new HashMap<>();

    public static ServiceCenter instance() {
        return INSTANCE;
    }

    public synchronized <T> void bind(String bid, Class<T> clazz, T service) {
        services.computeIfAbsent(bid, k -> new HashMap<>()).put(clazz, service);
    }

    public synchronized <T> T get(String bid, Class<T> clazz) {
        Map<Class<?>, Object> map = services.get(bid);
        Object service = map == null ? null : map.get(clazz);
        return clazz.isInstance(service) ? clazz.cast(service) : null;
    }
}
