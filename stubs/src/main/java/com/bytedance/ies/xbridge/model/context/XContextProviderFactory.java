// Stand-in for the bridge framework's XContextProviderFactory: instances held by type.
package com.bytedance.ies.xbridge.model.context;

import java.util.HashMap;
import java.util.Map;

public class XContextProviderFactory {
    private final Map<Class<?>, Object> holders = new HashMap<>();

    public <T> void registerHolder(Class<T> clazz, T instance) {
        holders.put(clazz, instance);
    }

    public <T> T provideInstance(Class<T> clazz) {
        Object held = holders.get(clazz);
        return clazz.isInstance(held) ? clazz.cast(held) : null;
    }
}
