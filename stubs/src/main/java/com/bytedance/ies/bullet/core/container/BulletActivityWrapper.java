// Stand-in for the container framework's activity wrapper.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;
import java.lang.ref.WeakReference;

public class BulletActivityWrapper implements IBulletActivityWrapper {
    private final WeakReference<Activity> activity;

    public BulletActivityWrapper(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public Activity getActivity() {
        return activity.get();
    }
}
