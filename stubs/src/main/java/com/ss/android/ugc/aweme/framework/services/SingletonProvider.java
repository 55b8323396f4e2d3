// Stand-in for the host app's caching service provider (com.ss.android.ugc.aweme.framework.services): asks its provider once.
package com.ss.android.ugc.aweme.framework.services;

public class SingletonProvider<T> implements ServiceProvider<T> {
  private final ServiceProvider<T> mProvider;
  private volatile T mInstance;

  public SingletonProvider(ServiceProvider<T> provider) {
    mProvider = provider;
  }

  @Override
  public T get() {
    if (mInstance == null) {
      synchronized (this) {
        if (mInstance == null) mInstance = mProvider.get();
      }
    }
    return mInstance;
  }
}
