/*
 * Immutable latitude and longitude pair with no range check. equals is not overridden, so two
 * equal points compare by identity. toString prints "LynxLatLng{1.5, 2.0}".
 */
package com.bytedance.xelement.map.data;

/**
 * A point on the map in degrees.
 */
public class LynxLatLng {
  private final double mLatitude;
  private final double mLongitude;

  public LynxLatLng(double latitude, double longitude) {
    mLatitude = latitude;
    mLongitude = longitude;
  }

  public double getLatitude() {
    return mLatitude;
  }

  public double getLongitude() {
    return mLongitude;
  }

  @Override
  public String toString() {
    return "LynxLatLng{" + mLatitude + ", " + mLongitude + "}";
  }
}
