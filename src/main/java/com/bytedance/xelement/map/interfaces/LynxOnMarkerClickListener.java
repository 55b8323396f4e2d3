/*
 * A callback passed to either addMarker overload, and it receives the marker handle so one
 * listener can serve many markers.
 */
package com.bytedance.xelement.map.interfaces;

public interface LynxOnMarkerClickListener {
    void onMarkerClick(ILynxMarker marker);
}
