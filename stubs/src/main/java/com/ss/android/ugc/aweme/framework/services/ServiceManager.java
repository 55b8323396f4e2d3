// Stand-in for the host app's service registry (com.ss.android.ugc.aweme.framework.services): binds a provider per interface and serves from it.
package com.ss.android.ugc.aweme.framework.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
  private static final ServiceManager sInstance = new ServiceManager();
  private final Map<Class<?>, ServiceProvider<?>> mProviders = new ConcurrentHashMap<>();

  public static ServiceManager get() {
    return sInstance;
  }

  public <T> void bind(Class<T> type, ServiceProvider<T> provider) {
    mProviders.put(type, provider);
  }

  public void unbind(Class<?> type) {
    mProviders.remove(type);
  }

  /** The service from the bound provider, null when nothing is bound. */
  @SuppressWarnings("unchecked")
  public <T> T getService(Class<T> type) {
    ServiceProvider<?> provider = mProviders.get(type);
    return provider == null ? null : (T) provider.get();
  }
}
