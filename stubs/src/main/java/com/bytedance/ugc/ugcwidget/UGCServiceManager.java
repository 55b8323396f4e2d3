// Stand-in for the host's UGC widget SDK service registry: one instance per service class, made on first use.
package com.bytedance.ugc.ugcwidget;

import java.util.concurrent.ConcurrentHashMap;

public final class UGCServiceManager {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private UGCServiceManager() {
    }

    public static <T> T getService(Class<T> cls) {
        Object service = SERVICES.computeIfAbsent(cls, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no service for " + c.getName(), e);
            }
        });
        return cls.cast(service);
    }
}
