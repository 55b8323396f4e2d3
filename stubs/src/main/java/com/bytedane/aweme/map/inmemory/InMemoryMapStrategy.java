// Stand-in for the host app's map: one in-memory Web Mercator map with a view that takes gestures.
package com.bytedane.aweme.map.inmemory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedane.aweme.map.api.IMarker;
import com.bytedane.aweme.map.api.IPolyline;
import com.bytedane.aweme.map.api.data.AnimationStyle;
import com.bytedane.aweme.map.api.data.MapStyle;
import com.bytedane.aweme.map.api.data.SimpleLatLng;
import com.bytedane.aweme.map.api.service.CameraChangeListener;
import com.bytedane.aweme.map.api.service.IMapStrategy;
import com.bytedane.aweme.map.api.service.MapClickListener;
import com.bytedane.aweme.map.api.service.MapLoadedListener;
import com.bytedane.aweme.map.api.service.MapTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InMemoryMapStrategy implements IMapStrategy {
    private static final double TILE_SIZE = 256;

    public final MapView view;
    // The element adds and destroys markers from its background thread as well as the main thread.
    public final List<InMemoryMarker> markers = new CopyOnWriteArrayList<>();
    public final List<InMemoryPolyline> polylines = new CopyOnWriteArrayList<>();
    public MapStyle style;
    public boolean zoomGestures = true, scrollGestures = true, rotateGestures = true, tiltGestures = true;
    public boolean scaleShown = true, zoomControls = true, compass = true, myLocationButton = true;
    public boolean destroyed;
    private double mLat = 39.909, mLng = 116.397;
    private float mZoom = 10, mMinZoom = 3, mMaxZoom = 20;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<CameraChangeListener> mCameraListeners = new ArrayList<>();
    private final List<MapTouchListener> mTouchListeners = new ArrayList<>();
    private final List<MapLoadedListener> mLoadedListeners = new ArrayList<>();
    private final List<MapClickListener> mClickListeners = new ArrayList<>();

    InMemoryMapStrategy(Context context) {
        view = new MapView(context);
    }

    /** The map's view: touches go to the touch listeners, then drag pans, double tap zooms in. */
    public class MapView extends FrameLayout {
        private boolean mScrolling;
        private final GestureDetector mDetector;

        MapView(Context context) {
            super(context);
            mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    if (scrollGestures) {
                        mScrolling = true;
                        Point centre = new Point(getWidth() / 2 + (int) dx, getHeight() / 2 + (int) dy);
                        SimpleLatLng to = fromScreenLocation(centre);
                        step(to.lat, to.lng, mZoom);
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    tap((int) e.getX(), (int) e.getY());
                    return true;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    if (e.getActionMasked() == MotionEvent.ACTION_UP && zoomGestures) {
                        camera(mLat, mLng, mZoom + 1, true);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            for (MapTouchListener listener : new ArrayList<>(mTouchListeners)) {
                listener.onTouch(event);
            }
            mDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (mScrolling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mScrolling = false;
                finish(false, true);
            }
            return true;
        }
    }

    private void tap(int x, int y) {
        InMemoryMarker hit = null;
        for (InMemoryMarker marker : markers) {
            Point p = getScreenLocation(marker.lat, marker.lng);
            if (marker.visible && marker.clickable && marker.bounds(p.x, p.y).contains(x, y)
                    && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        if (hit != null) {
            hit.click();
            return;
        }
        SimpleLatLng location = fromScreenLocation(new Point(x, y));
        for (MapClickListener listener : new ArrayList<>(mClickListeners)) {
            listener.onMapClick(location);
        }
    }

    /** Moves the camera; an animated move goes through a middle step on the main looper. */
    private void camera(double lat, double lng, float zoom, boolean animate) {
        final float to = Math.max(mMinZoom, Math.min(mMaxZoom, zoom));
        final boolean zoomChanged = to != mZoom;
        final boolean moved = lat != mLat || lng != mLng;
        if (!animate) {
            step(lat, lng, to);
            finish(zoomChanged, moved);
            return;
        }
        final double fromLat = mLat, fromLng = mLng;
        final float fromZoom = mZoom;
        mHandler.post(() -> step((fromLat + lat) / 2, (fromLng + lng) / 2, (fromZoom + to) / 2));
        mHandler.post(() -> {
            step(lat, lng, to);
            finish(zoomChanged, moved);
        });
    }

    private void step(double lat, double lng, float zoom) {
        boolean zoomChanged = zoom != mZoom;
        boolean moved = lat != mLat || lng != mLng;
        mLat = lat;
        mLng = lng;
        mZoom = zoom;
        for (CameraChangeListener listener : new ArrayList<>(mCameraListeners)) {
            if (zoomChanged) {
                listener.onZoom(zoom);
            }
            if (moved) {
                listener.onMove(getCenterGCJ02());
            }
        }
    }

    private void finish(boolean zoomChanged, boolean moved) {
        for (CameraChangeListener listener : new ArrayList<>(mCameraListeners)) {
            if (zoomChanged) {
                listener.onZoomFinish(mZoom);
            }
            if (moved) {
                listener.onMoveFinish(getCenterGCJ02());
            }
        }
    }

    private double scale() {
        return TILE_SIZE * Math.pow(2, mZoom);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    public Point getScreenLocation(double lat, double lng) {
        double x = (worldX(lng) - worldX(mLng)) * scale() + view.getWidth() / 2.0;
        double y = (worldY(lat) - worldY(mLat)) * scale() + view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    @Override
    public SimpleLatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double wx = worldX(mLng) + (point.x - view.getWidth() / 2.0) / scale();
        double wy = worldY(mLat) + (point.y - view.getHeight() / 2.0) / scale();
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new SimpleLatLng(lat, wx * 360 - 180);
    }

    @Override
    public Map<String, Double> getVisibleRegion() {
        HashMap<String, Double> region = new HashMap<>();
        int w = view.getWidth(), h = view.getHeight();
        putCorner(region, "far_left", 0, 0);
        putCorner(region, "far_right", w, 0);
        putCorner(region, "near_left", 0, h);
        putCorner(region, "near_right", w, h);
        return region;
    }

    private void putCorner(Map<String, Double> region, String name, int x, int y) {
        SimpleLatLng corner = fromScreenLocation(new Point(x, y));
        region.put(name + "_lat", corner.lat);
        region.put(name + "_lng", corner.lng);
    }

    @Override
    public void init(SimpleLatLng center, float zoom) {
        if (center != null) {
            mLat = center.lat;
            mLng = center.lng;
        }
        mZoom = zoom;
    }

    @Override
    public void attachToParentView(ViewGroup parent) {
        parent.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.post(() -> {
            for (MapLoadedListener listener : new ArrayList<>(mLoadedListeners)) {
                listener.onMapLoaded();
            }
        });
    }

    @Override
    public void setCustomMapStyle(boolean enable, String stylePath) {}

    @Override
    public void setCustomStyle(MapStyle style) {
        this.style = style;
    }

    @Override
    public void addCameraChangeListener(CameraChangeListener listener) {
        mCameraListeners.add(listener);
    }

    @Override
    public void addMapTouchListener(MapTouchListener listener) {
        mTouchListeners.add(listener);
    }

    @Override
    public void addOnMapLoadedListener(MapLoadedListener listener) {
        mLoadedListeners.add(listener);
    }

    @Override
    public void addGCJ02MapClickListener(MapClickListener listener) {
        mClickListeners.add(listener);
    }

    @Override
    public void showScale(boolean show) {
        scaleShown = show;
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enabled) {}

    @Override
    public void setLogoPosition(int position) {}

    @Override
    public void setLogoLeftMargin(int left) {}

    @Override
    public void setLogoBottomMargin(int bottom) {}

    @Override
    public float getScalePerPixel() {
        // Metres per pixel at the centre's latitude.
        return (float) (Math.cos(Math.toRadians(mLat)) * 2 * Math.PI * 6378137 / scale());
    }

    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        zoomGestures = scrollGestures = rotateGestures = tiltGestures = enabled;
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    @Override
    public boolean is3DMap() {
        return false;
    }

    @Override
    public IPolyline addPolyline(List<SimpleLatLng> points, int width, int color, boolean dotted, float alpha) {
        InMemoryPolyline polyline = new InMemoryPolyline(polylines, points, width, color, dotted, alpha);
        polylines.add(polyline);
        return polyline;
    }

    @Override
    public IMarker addMarker(Bitmap icon, double lat, double lng, float rotate, float alpha, boolean flat,
            float zIndex, float anchorX, float anchorY) {
        InMemoryMarker marker = newMarker(lat, lng, zIndex, anchorX, anchorY);
        marker.bitmap = icon;
        marker.rotate = rotate;
        marker.alpha = alpha;
        marker.flat = flat;
        return marker;
    }

    @Override
    public IMarker addMarker(View icon, double lat, double lng, float zIndex, float anchorX, float anchorY) {
        InMemoryMarker marker = newMarker(lat, lng, zIndex, anchorX, anchorY);
        marker.updateMarkerIcon(icon);
        return marker;
    }

    private InMemoryMarker newMarker(double lat, double lng, float zIndex, float anchorX, float anchorY) {
        InMemoryMarker marker = new InMemoryMarker(markers);
        marker.lat = lat;
        marker.lng = lng;
        marker.zIndex = zIndex;
        marker.anchorX = anchorX;
        marker.anchorY = anchorY;
        markers.add(marker);
        return marker;
    }

    @Override
    public void startMarkerAnimation(IMarker marker, List<AnimationStyle> styles) {
        marker.startAnimation(styles);
    }

    @Override
    public void removeMarker(IMarker marker) {
        if (marker != null) {
            marker.destroy();
        }
    }

    @Override
    public void setCenterGCJ02(double lat, double lng, boolean animate) {
        camera(lat, lng, mZoom, animate);
    }

    @Override
    public void setCenterAndZoomGCJ02(double lat, double lng, float zoom, boolean animate) {
        camera(lat, lng, zoom, animate);
    }

    @Override
    public void moveCamera(List<SimpleLatLng> points, int top, int bottom, int left, int right, boolean animate) {
        if (points == null || points.isEmpty()) {
            return;
        }
        double minX = 1, maxX = 0, minY = 1, maxY = 0;
        for (SimpleLatLng p : points) {
            minX = Math.min(minX, worldX(p.lng));
            maxX = Math.max(maxX, worldX(p.lng));
            minY = Math.min(minY, worldY(p.lat));
            maxY = Math.max(maxY, worldY(p.lat));
        }
        // The zoom at which the points' box fits inside the view less its margins.
        float zoom = mZoom;
        int width = view.getWidth() - left - right, height = view.getHeight() - top - bottom;
        if (width > 0 && height > 0 && (maxX > minX || maxY > minY)) {
            double fit = Math.min(width / Math.max(maxX - minX, 1e-12), height / Math.max(maxY - minY, 1e-12));
            zoom = (float) (Math.log(fit / TILE_SIZE) / Math.log(2));
        }
        double centreY = (minY + maxY) / 2;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY))));
        camera(lat, (minX + maxX) / 2 * 360 - 180, zoom, animate);
    }

    @Override
    public void setZoom(float zoom, boolean animate) {
        camera(mLat, mLng, zoom, animate);
    }

    @Override
    public void setZoom(float zoom, long duration, boolean animate) {
        camera(mLat, mLng, zoom, animate);
    }

    @Override
    public float getZoom() {
        return mZoom;
    }

    @Override
    public float getMaxZoomLevel() {
        return mMaxZoom;
    }

    @Override
    public float getMinZoomLevel() {
        return mMinZoom;
    }

    @Override
    public void setMaxZoomLevel(float zoom) {
        mMaxZoom = zoom;
    }

    @Override
    public void setMinZoomLevel(float zoom) {
        mMinZoom = zoom;
    }

    @Override
    public SimpleLatLng getCenterGCJ02() {
        return new SimpleLatLng(mLat, mLng);
    }

    @Override
    public void clear() {
        markers.clear();
        polylines.clear();
    }

    @Override
    public void onCreate(Bundle bundle) {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onSaveInstanceState(Bundle bundle) {}

    @Override
    public void onDestroy() {
        destroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        clear();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
