// Stand-in for the host app's map API: listener for a tap on a marker.
package com.bytedane.aweme.map.api.service;

import com.bytedane.aweme.map.api.IMarker;

public interface MarkerClickListener {
    void onMarkerClick(IMarker marker);
}
