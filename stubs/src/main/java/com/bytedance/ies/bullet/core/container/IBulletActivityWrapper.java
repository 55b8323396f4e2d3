// Stand-in for the container framework's wrapper of the page's activity.
package com.bytedance.ies.bullet.core.container;

import android.app.Activity;

public interface IBulletActivityWrapper {
    Activity getActivity();
}
