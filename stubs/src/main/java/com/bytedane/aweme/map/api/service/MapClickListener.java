// Stand-in for the host app's map API: listener for a tap on the map.
package com.bytedane.aweme.map.api.service;

import com.bytedane.aweme.map.api.data.SimpleLatLng;

public interface MapClickListener {
    void onMapClick(SimpleLatLng location);
}
