/*
 * Holds the settings for one animation: a type picked from ANIMATION_SCALE or ANIMATION_ALPHA, a
 * start value, an end value, a duration and an interpolator. Each value is read and written
 * through plain getters and setters, with no range checks.
 */
package com.bytedance.xelement.map.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class LynxAnimationStyle {
    public final static int ANIMATION_SCALE = 0x000000;
    public final static int ANIMATION_ALPHA = 0x000001;

    /**
     * By default the style is a scale from 1 to 1, which leaves the value unchanged, with a
     * duration of 250 and linear timing, until the setters change it.
     */
    private int mType = ANIMATION_SCALE;
    private float mFrom = 1;
    private float mTo = 1;
    private long mDuration = 250;
    private Interpolator mInterpolator = new LinearInterpolator();

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public float getFrom() {
        return mFrom;
    }

    public void setFrom(float mFrom) {
        this.mFrom = mFrom;
    }

    public float getTo() {
        return mTo;
    }

    public void setTo(float mTo) {
        this.mTo = mTo;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public Interpolator getInterpolator() {
        return mInterpolator;
    }

    public void setInterpolator(Interpolator mInterpolator) {
        this.mInterpolator = mInterpolator;
    }
}
