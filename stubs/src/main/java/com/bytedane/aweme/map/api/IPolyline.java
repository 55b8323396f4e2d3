// Stand-in for the host app's map API: a polyline on the map.
package com.bytedane.aweme.map.api;

public interface IPolyline {
    void remove();
}
