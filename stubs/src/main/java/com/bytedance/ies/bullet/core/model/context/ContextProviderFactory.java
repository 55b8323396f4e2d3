// Stand-in for the container framework's ContextProviderFactory: instances held by type, strongly or weakly.
package com.bytedance.ies.bullet.core.model.context;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ContextProviderFactory {
    private final Map<Class<?>, Object> holders = new HashMap<>();

    public <T> void registerHolder(Class<T> clazz, T instance) {
        holders.put(clazz, instance);
    }

    public <T> void registerWeakHolder(Class<T> clazz, T instance) {
        holders.put(clazz, new WeakReference<>(instance));
    }

    public <T> T provideInstance(Class<T> clazz) {
        Object held = holders.get(clazz);
        if (held instanceof WeakReference && !WeakReference.class.isAssignableFrom(clazz)) {
            held = ((WeakReference<?>) held).get();
        }
        return clazz.isInstance(held) ? clazz.cast(held) : null;
    }

    public void removeAll() {
        holders.clear();
    }
}
