// Stand-in for the container framework's service context: the context, debug flag and extra objects for the services.
package com.bytedance.ies.bullet.service.base.api;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

public class BaseServiceContext {
    private final Context context;
    private final boolean isDebug;
    private final Map<Class<?>, Object> extra = new HashMap<>();

    public BaseServiceContext(Context context, boolean isDebug) {
        this.context = context;
        this.isDebug = isDebug;
    }

    public Context getContext() {
        return context;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Map<Class<?>, Object> getExtra() {
        return extra;
    }
}
