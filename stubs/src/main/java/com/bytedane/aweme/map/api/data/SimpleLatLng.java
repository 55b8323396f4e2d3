// Stand-in for the host app's map API: a point in degrees.
package com.bytedane.aweme.map.api.data;

public class SimpleLatLng {
    public double lat;
    public double lng;

    public SimpleLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
