// Stand-in for the container framework's load life cycle listener.
package com.bytedance.ies.bullet.core;

import android.net.Uri;

public interface IBulletLifeCycle {
    void onLoadFail(Uri uri, Throwable e);
}
