// Stand-in for the host app's service provider (com.ss.android.ugc.aweme.framework.services).
package com.ss.android.ugc.aweme.framework.services;

public interface ServiceProvider<T> {
  T get();
}
