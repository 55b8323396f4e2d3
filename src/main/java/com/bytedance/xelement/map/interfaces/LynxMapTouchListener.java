/*
 * A callback registered through addMapTouchListener that receives each raw MotionEvent it is
 * given.
 */
package com.bytedance.xelement.map.interfaces;

import android.view.MotionEvent;

public interface LynxMapTouchListener {
    void onTouch(MotionEvent event);
}
