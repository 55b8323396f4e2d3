// Stand-in for the hybrid kit's service registry (an outside SDK): services by bid and type.
package com.bytedance.lynx.hybrid.service.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HybridService {
    public static final String DEFAULT_BID = "default_bid";
    private static final HybridService INSTANCE = new HybridService();
    private final Map<String, Map<Class<?>, Object>> services = new ConcurrentHashMap<>();

    public static HybridService instance() { return INSTANCE; }

    public <T> void bind(String bid, Class<T> clazz, T service) {
        Map<Class<?>, Object> map = services.get(key(bid));
        if (map == null) {
            map = new ConcurrentHashMap<>();
            services.put(key(bid), map);
        }
        map.put(clazz, service);
    }

    /** Looks under the bid first, then under the default bid. */
    public <T> T get(String bid, Class<T> clazz) {
        Map<Class<?>, Object> map = services.get(key(bid));
        Object found = map == null ? null : map.get(clazz);
        if (found == null && !DEFAULT_BID.equals(key(bid))) {
            Map<Class<?>, Object> defaults = services.get(DEFAULT_BID);
            found = defaults == null ? null : defaults.get(clazz);
        }
        return clazz.cast(found);
    }

    private static String key(String bid) { return bid == null ? DEFAULT_BID : bid; }
}
