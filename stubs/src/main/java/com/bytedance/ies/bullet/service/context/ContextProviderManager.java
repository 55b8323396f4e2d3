// Stand-in for the container framework's provider registry: one ContextProviderFactory per session, made on first ask.
package com.bytedance.ies.bullet.service.context;

import com.bytedance.ies.bullet.core.model.context.ContextProviderFactory;
import java.util.HashMap;
import java.util.Map;

public class ContextProviderManager {
    private static final Map<String, ContextProviderFactory> FACTORIES = new HashMap<>();

    public static synchronized void register(String sessionId, ContextProviderFactory factory) {
        FACTORIES.put(sessionId, factory);
    }

    public static synchronized ContextProviderFactory getProviderFactory(String sessionId) {
        return FACTORIES.computeIfAbsent(sessionId, k -> new ContextProviderFactory());
    }

    public static synchronized void unRegister(String sessionId) {
        FACTORIES.remove(sessionId);
    }
}
