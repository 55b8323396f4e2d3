// Stand-in for the hybrid kit's per-view context (an outside SDK): id, init params and dependencies.
package com.bytedance.lynx.hybrid.param;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class HybridContext {
    private final String containerId = UUID.randomUUID().toString();
    private final Map<Class<?>, Object> dependencies = new ConcurrentHashMap<>();
    private Object hybridParams;
    private final String bidFrom = null;

    public String getContainerId() { return containerId; }

    public Object getHybridParams() { return hybridParams; }

    public void setHybridParams(Object hybridParams) { this.hybridParams = hybridParams; }

    public String getBidFrom() { return bidFrom; }

    public <T> void putDependency(Class<T> clazz, T value) {
        if (value == null) dependencies.remove(clazz); else dependencies.put(clazz, value);
    }

    public <T> T getDependency(Class<T> clazz) {
        return clazz.cast(dependencies.get(clazz));
    }
}
