// Stand-in for the host app's map API: one marker animation (type 0 scale, 1 alpha).
package com.bytedane.aweme.map.api.data;

import android.view.animation.Interpolator;

public class AnimationStyle {
    public int type;
    public float from;
    public float to;
    public Interpolator interpolator;
    public long duration;

    public void setType(int type) {
        this.type = type;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public void setTo(float to) {
        this.to = to;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
