// Stand-in for the host app's map API: one map, its camera, overlays and listeners.
package com.bytedane.aweme.map.api.service;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedane.aweme.map.api.IMarker;
import com.bytedane.aweme.map.api.IPolyline;
import com.bytedane.aweme.map.api.data.AnimationStyle;
import com.bytedane.aweme.map.api.data.MapStyle;
import com.bytedane.aweme.map.api.data.SimpleLatLng;

import java.util.List;
import java.util.Map;

public interface IMapStrategy {
    void init(SimpleLatLng center, float zoom);

    void attachToParentView(ViewGroup parent);

    void setCustomMapStyle(boolean enable, String stylePath);

    void setCustomStyle(MapStyle style);

    void addCameraChangeListener(CameraChangeListener listener);

    void addMapTouchListener(MapTouchListener listener);

    void addOnMapLoadedListener(MapLoadedListener listener);

    void addGCJ02MapClickListener(MapClickListener listener);

    void showScale(boolean show);

    void setZoomControlsEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setMyLocationButtonEnabled(boolean enabled);

    void setGestureScaleByMapCenter(boolean enabled);

    void setLogoPosition(int position);

    void setLogoLeftMargin(int left);

    void setLogoBottomMargin(int bottom);

    float getScalePerPixel();

    void setAllGesturesEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    void setScrollGesturesEnabled(boolean enabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setTiltGesturesEnabled(boolean enabled);

    boolean is3DMap();

    /** Width in px, then the ARGB colour, as the element passes them. */
    IPolyline addPolyline(List<SimpleLatLng> points, int width, int color, boolean dotted, float alpha);

    /** Rotation, alpha, flat, z-index, then the anchor, as the element passes them. */
    IMarker addMarker(Bitmap icon, double lat, double lng, float rotate, float alpha, boolean flat,
            float zIndex, float anchorX, float anchorY);

    /** Z-index, then the anchor, as the element passes them. */
    IMarker addMarker(View icon, double lat, double lng, float zIndex, float anchorX, float anchorY);

    void startMarkerAnimation(IMarker marker, List<AnimationStyle> styles);

    void removeMarker(IMarker marker);

    void setCenterGCJ02(double lat, double lng, boolean animate);

    void setCenterAndZoomGCJ02(double lat, double lng, float zoom, boolean animate);

    void moveCamera(List<SimpleLatLng> points, int top, int bottom, int left, int right, boolean animate);

    void setZoom(float zoom, boolean animate);

    void setZoom(float zoom, long duration, boolean animate);

    float getZoom();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    void setMaxZoomLevel(float zoom);

    void setMinZoomLevel(float zoom);

    SimpleLatLng getCenterGCJ02();

    Point getScreenLocation(double lat, double lng);

    SimpleLatLng fromScreenLocation(Point point);

    Map<String, Double> getVisibleRegion();

    void clear();

    void onCreate(Bundle bundle);

    void onResume();

    void onPause();

    void onSaveInstanceState(Bundle bundle);

    void onDestroy();
}
