// Stand-in for the platform SDK's service manager: services by interface.
package com.bytedance.bdp.bdpbase.manager;

import java.util.HashMap;
import java.util.Map;

public class BdpManager {
    private static final BdpManager INST = new BdpManager();
    private final Map<Class<?>, Object> services = new HashMap<>();

    public static BdpManager getInst() { return INST; }

    public synchronized void registerService(Class<?> clazz, Object service) { services.put(clazz, service); }

    public synchronized Object getService(Class<?> clazz) { return services.get(clazz); }
}
