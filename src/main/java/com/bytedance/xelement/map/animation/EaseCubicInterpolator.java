/*
 * Maps animation progress through a cubic bezier curve. It searches for the curve parameter whose
 * x equals the input, then returns y at that parameter.
 */
package com.bytedance.xelement.map.animation;

import android.view.animation.Interpolator;

/**
 * Cubic bezier easing from (0, 0) to (1, 1) with the control points (x1, y1) and (x2, y2), as in
 * CSS cubic-bezier().
 */
public class EaseCubicInterpolator implements Interpolator {
  private static final int ITERATIONS = 30;
  private final float mX1;
  private final float mY1;
  private final float mX2;
  private final float mY2;

  public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
    mX1 = x1;
    mY1 = y1;
    mX2 = x2;
    mY2 = y2;
  }

  @Override
  public float getInterpolation(float input) {
    if (input <= 0.f || input >= 1.f) {
      // Input outside (0, 1) clamps to 0 or 1.
      return input <= 0.f ? 0.f : 1.f;
    }
    // x(t) grows with t for control x in [0, 1], so bisection finds the t whose x is the input.
    float low = 0.f;
    float high = 1.f;
    float t = input;
    for (int i = 0; i < ITERATIONS; i++) {
      t = (low + high) / 2;
      if (bezier(t, mX1, mX2) < input) {
        low = t;
      } else {
        high = t;
      }
    }
    // Example with control points (0.42, 0, 0.58, 1): input 0.5 converges to t ≈ 0.5, where y is
    // 0.375 + 0.125 = 0.5.
    return bezier(t, mY1, mY2);
  }

  private static float bezier(float t, float p1, float p2) {
    float u = 1 - t;
    return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
  }
}
