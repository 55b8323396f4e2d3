/*
 * A callback registered through addOnMapClickListener that receives the clicked position as a
 * LynxLatLng.
 */
package com.bytedance.xelement.map.interfaces;

import com.bytedance.xelement.map.data.LynxLatLng;

public interface LynxMapClickListener {
    void onMapClick(LynxLatLng position);
}
