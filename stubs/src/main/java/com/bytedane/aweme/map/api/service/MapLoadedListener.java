// Stand-in for the host app's map API: listener for the map has loaded.
package com.bytedane.aweme.map.api.service;

public interface MapLoadedListener {
    void onMapLoaded();
}
