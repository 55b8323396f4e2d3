/*
 * Camera callbacks registered through addCameraChangeListener, split into in-progress and finished
 * events for position and for zoom.
 */
package com.bytedance.xelement.map.interfaces;

import com.bytedance.xelement.map.data.LynxLatLng;

public interface LynxCameraChangeListener {

    void onMove(LynxLatLng position);

    void onMoveFinish(LynxLatLng position);

    void onZoom(float zoom);

    void onZoomFinish(float zoom);
}
