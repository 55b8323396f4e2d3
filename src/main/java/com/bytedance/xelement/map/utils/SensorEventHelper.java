/*
 * Listens to the orientation sensor and, on each reading, sets the rotate angle of the marker
 * given through setCurrentMarker. Registering twice does nothing, and the helper remembers whether
 * registration succeeded, so unRegisterSensorListener only unregisters a live listener. Without a
 * sensor manager or sensor, registering does nothing. The marker can be swapped without
 * re-registering, and with a null marker readings are ignored.
 */
package com.bytedance.xelement.map.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.bytedance.xelement.map.interfaces.ILynxMarker;

/**
 * Turns the device heading into the rotation of the current marker (the user location marker).
 */
public class SensorEventHelper implements SensorEventListener {
  private final SensorManager mSensorManager;
  private final Sensor mSensor;
  private final Context mContext;
  private ILynxMarker mMarker;
  private boolean mRegistered;

  public SensorEventHelper(Context context) {
    mContext = context;
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    mSensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
  }

  public void registerSensorListener() {
    if (mRegistered || mSensor == null) {
      return;
    }
    // registerListener returns false when it fails, which leaves mRegistered false so a later call
    // can try again.
    mRegistered = mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
  }

  public void unRegisterSensorListener() {
    if (!mRegistered) {
      return;
    }
    mSensorManager.unregisterListener(this, mSensor);
    mRegistered = false;
  }

  public void setCurrentMarker(ILynxMarker marker) {
    mMarker = marker;
  }

  /**
   * Example: azimuth 350 at ROTATION_90 gives (350 + 90) % 360 = 80, so the marker is turned to
   * 280.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    if (mMarker == null || event.values == null || event.values.length == 0) {
      return;
    }
    // values[0] is the azimuth of the device's natural orientation; the screen rotation is added.
    float heading = (event.values[0] + getScreenRotationAngle()) % 360;
    // The map rotates markers the other way, as for annotation rotateAngle.
    mMarker.setRotateAngle(360 - heading);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {}

  private int getScreenRotationAngle() {
    // The rotation is read on every reading, so turning the screen takes effect at once.
    WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    if (windowManager == null) {
      return 0;
    }
    switch (windowManager.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        return 0;
    }
  }
}
