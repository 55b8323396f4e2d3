// Stand-in for Lottie's animation view (an AAR): opens the named asset and runs a plain animator for its play state.
package com.airbnb.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private String animationName;
    private int repeatCount;

    public LottieAnimationView(Context context) {
        super(context);
        // The length is a fixed one second here, while Lottie takes it from the parsed animation.
        animator.setDuration(1000L);
    }

    /** The real view parses the named asset; this one opens it, and keeps its name only when it is there. */
    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            animationName = assetName;
        } catch (IOException e) {
            animationName = null;
        }
    }

    public void playAnimation() {
        if (animationName != null) animator.start();
    }

    public void loop(boolean loop) {
        repeatCount = loop ? ValueAnimator.INFINITE : 0;
        animator.setRepeatCount(repeatCount);
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }
}
