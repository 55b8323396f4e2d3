/*
 * Both checks include their bounds, so latitude 90 or zoom 20 passes. NaN fails every comparison
 * and is rejected.
 */
package com.bytedance.xelement.map.utils;

/**
 * Range checks for values the front end sends; values outside are reported to the monitor.
 */
public class CheckUtil {
  private static final float MIN_ZOOM = 3.f;
  private static final float MAX_ZOOM = 20.f;

  public static boolean checkLatLng(double latitude, double longitude) {
    return latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180;
  }

  public static boolean checkZoom(float zoom) {
    return zoom >= MIN_ZOOM && zoom <= MAX_ZOOM;
  }
}
