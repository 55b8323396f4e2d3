// Stand-in for the host app's map API: listener for camera steps and ends.
package com.bytedane.aweme.map.api.service;

import com.bytedane.aweme.map.api.data.SimpleLatLng;

public interface CameraChangeListener {
    void onZoom(float zoom);
    void onZoomFinish(float zoom);
    void onMove(SimpleLatLng center);
    void onMoveFinish(SimpleLatLng center);
}
