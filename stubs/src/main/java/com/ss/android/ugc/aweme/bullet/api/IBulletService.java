// Stand-in for the host app's container service (com.ss.android.ugc.aweme.bullet.api): starts a kit the plug-in bound.
package com.ss.android.ugc.aweme.bullet.api;

public interface IBulletService {
    void ensureInitialized(Class<?> kitServiceType);
}
