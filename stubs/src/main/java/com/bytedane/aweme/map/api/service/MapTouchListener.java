// Stand-in for the host app's map API: listener for every touch on the map view.
package com.bytedane.aweme.map.api.service;

import android.view.MotionEvent;

public interface MapTouchListener {
    void onTouch(MotionEvent event);
}
