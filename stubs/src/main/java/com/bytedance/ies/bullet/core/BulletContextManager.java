// Stand-in for the container framework's session registry: a new context with its own session id per page.
package com.bytedance.ies.bullet.core;

import android.net.Uri;
import com.bytedance.ies.bullet.service.sdk.SchemaConfig;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BulletContextManager {
    private static final BulletContextManager INSTANCE = new BulletContextManager();
    private final Map<String, BulletContext> contexts = new HashMap<>();

    public static BulletContextManager getInstance() {
        return INSTANCE;
    }

    public synchronized BulletContext getOrCreateContext(String bid, Uri uri, Object bundle, boolean isNew, SchemaConfig config) {
        BulletContext context = new BulletContext(UUID.randomUUID().toString(), bid, uri);
        contexts.put(context.getSessionId(), context);
        return context;
    }

    public synchronized BulletContext getContext(String sessionId) {
        return contexts.get(sessionId);
    }

    public synchronized void removeContext(BulletContext context) {
        contexts.remove(context.getSessionId());
    }
}
