/*
 * Defines what one map engine implementation must provide so the map element can drive it without
 * knowing the engine behind it. The host forwards its lifecycle callbacks. It then asks the
 * strategy to create and attach the map view, switch UI controls and gestures, move or query the
 * camera, and apply custom styles. Markers and polylines come back as ILynxMarker and
 * ILynxPolyline handles that the caller keeps to update or remove them later. Map events flow back
 * through the listener interfaces passed to the add...Listener methods.
 */
package com.bytedance.xelement.map.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.xelement.map.animation.LynxAnimationStyle;
import com.bytedance.xelement.map.data.LynxLatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ILynxMapStrategy {
    void createMap(Context context);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onDestroy();

    /**
     * Takes no animate flag, unlike setCenterAndZoom below.
     */
    void init(LynxLatLng position, float zoom);

    void attachToParentView(ViewGroup parent);

    void clear();

    Boolean is3DMap();

    void setScollGesturesEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setTiltGesturesEnabled(boolean enabled);

    void setAllGesturesEnabled(boolean enabled);

    void setMyLocationButtonEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    void setLogoPosition(int position);

    void setLogoBottomMargin(int position);

    void setLogoLeftMargin(int position);

    void showScale(boolean show);

    void addOnMapClickListener(LynxMapClickListener onMapClickListener);

    void addCameraChangeListener(LynxCameraChangeListener cameraChangeListener);

    void addMapTouchListener(LynxMapTouchListener mapTouchListener);

    void addOnMapLoadedListener(LynxMapLoadedListener mapLoadedListener);

    /**
     * A view-based marker takes no rotate, alpha or flat flag. Only the bitmap overload below
     * carries those.
     */
    ILynxMarker addMarker(View view, double latitude, double longitude, float zIndex, float anchorX, float anchorY, String id, LynxOnMarkerClickListener listener);

    /**
     * Pass the returned handle to removeMarker or startMarkerAnimation to act on this marker
     * later.
     */
    ILynxMarker addMarker(Bitmap bitmap, double latitude, double longitude, float rotateAngle, float alpha, boolean isFlat, float zIndex, float anchorX, float anchorY, String id, LynxOnMarkerClickListener listener);

    void removeMarker(ILynxMarker marker);

    void startMarkerAnimation(ILynxMarker marker, List<LynxAnimationStyle> style);

    ILynxPolyline addPolyline(List<LynxLatLng> points, int width, int color, boolean dotted, float alpha);

    void moveCamera(ArrayList<LynxLatLng> points, int leftMargin, int rightMargin, int topMargin, int bottomMargin, boolean animate);

    void setCenterAndZoom(double latitude, double longitude, float zoom, boolean animate);

    void setCenter(double latitude, double longitude, boolean animate);

    /**
     * Adds an explicit animation duration, while the two-argument overload leaves the duration to
     * the implementation.
     */
    void setZoom(float zoom, long animateDuration, boolean animate);

    void setZoom(float zoom, boolean animate);

    void setMinZoomLevel(float minZoomLevel);

    void setMaxZoomLevel(float maxZoomLevel);

    float getMinZoomLevel();

    float getMaxZoomLevel();

    HashMap<String, Double> getVisibleRegion();

    /**
     * fromScreenLocation and getScreenLocation convert in opposite directions between screen
     * points and LynxLatLng coordinates.
     */
    LynxLatLng fromScreenLocation(Point point);

    LynxLatLng getCenter();

    Float getZoom();

    float getScalePerPixel();

    void setCustomMapStyle(boolean enabled, String stylePath);

    /**
     * Takes an extra path on top of the single stylePath that setCustomMapStyle accepts.
     */
    void setCustomStyle(boolean enabled, String stylePath, String styleExtraPath);

    Point getScreenLocation(double latitude, double longitude);

    void setGestureScaleByMapCenter(boolean enableGestureScaleByMapCenter);
}
