/*
 * Adapts the host IMapStrategy to the ILynxMapStrategy interface. Along the way it converts
 * LynxLatLng to SimpleLatLng and back, LynxAnimationStyle to AnimationStyle, and Lynx listeners to
 * host listeners. createMap must run first, because it creates mAmap. Until then, every other
 * method returns early through checkMap with null, false or zero. Markers are returned as
 * LynxAliMarker wrappers and recorded in markerMap so removeMarker can map them back to their
 * IMarker. Polylines are wrapped but not recorded.
 */
package com.bytedance.xmap.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.xelement.map.animation.LynxAnimationStyle;
import com.bytedance.xelement.map.data.LynxLatLng;
import com.bytedance.xelement.map.interfaces.ILynxMapStrategy;
import com.bytedance.xelement.map.interfaces.ILynxMarker;
import com.bytedance.xelement.map.interfaces.ILynxPolyline;
import com.bytedance.xelement.map.interfaces.LynxCameraChangeListener;
import com.bytedance.xelement.map.interfaces.LynxMapClickListener;
import com.bytedance.xelement.map.interfaces.LynxMapLoadedListener;
import com.bytedance.xelement.map.interfaces.LynxMapTouchListener;
import com.bytedance.xelement.map.interfaces.LynxOnMarkerClickListener;
import com.bytedance.xmap.api.interfaces.ILynxMapPluginLoadListener;
import com.bytedance.xmap.api.model.LynxAliMarker;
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
import com.bytedane.aweme.map.api.service.MarkerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LynxMapStrategyImpl implements ILynxMapStrategy {

    private String TAG = "LynxMapStrategyImpl";
    /**
     * Null until createMap assigns it; each public method checks it through checkMap before use.
     */
    private IMapStrategy mAmap;
    /**
     * Links each wrapper returned by addMarker to its IMarker so removeMarker can find it. Entries
     * leave through removeMarker and clear(); onDestroy() keeps them.
     */
    private HashMap<ILynxMarker, IMarker> markerMap = new HashMap<>();


    @Override
    public void createMap(Context context) {
        // The plugin load is requested with sync set to true. Both callbacks are empty, so whether
        // the load succeeds or fails does not change what follows. mAmap is created on the next
        // line either way.
        LynxMapService.getInstance().load3DMapPluginAndCheckUpgrade(context, true, new ILynxMapPluginLoadListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });

        mAmap = LynxMapService.getInstance().createMapStrategy(context);
    }

    @Override
    public void init(LynxLatLng lynxLatLng, float zoom) {
        // checkMap returns true when there is no map yet, so true means skip. Here that makes init
        // a no-op before createMap.
        if (checkMap()) return;
        SimpleLatLng simpleLatLng = null;
        // A null position is not converted; null goes through to mAmap.init as the starting
        // center.
        if (lynxLatLng != null) {
            simpleLatLng = getSimpleLatLng(lynxLatLng);
        }
        mAmap.init(simpleLatLng, zoom);
    }

    /**
     * Returns true only when mAmap is null; every caller treats true as the signal to stop.
     */
    private boolean checkMap() {
        if (mAmap == null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void attachToParentView(ViewGroup parent) {
        if (checkMap()) return;
        mAmap.attachToParentView(parent);
    }

    @Override
    public void setCustomMapStyle(boolean enabled, String style) {
        if (checkMap()) return;
        mAmap.setCustomMapStyle(enabled, style);
    }

    @Override
    public void setCustomStyle(boolean enable, String path, String extraStyleData) {
        if (checkMap()) return;
        // The three arguments are packed into a host MapStyle object, unlike setCustomMapStyle,
        // which passes its two arguments straight through.
        MapStyle mapStyle = new MapStyle(enable, path, extraStyleData);
        mAmap.setCustomStyle(mapStyle);
    }

    @Override
    public void addCameraChangeListener(LynxCameraChangeListener listener) {
        if (checkMap()) return;
        // Each call registers a new adapter with mAmap. Zoom values pass through unchanged, while
        // centers are converted to LynxLatLng on every callback.
        mAmap.addCameraChangeListener(new CameraChangeListener() {
            @Override
            public void onZoom(float zoom) {
                listener.onZoom(zoom);
            }

            @Override
            public void onZoomFinish(float zoom) {
                listener.onZoomFinish(zoom);
            }

            @Override
            public void onMove(SimpleLatLng center) {
                listener.onMove(getLynxLatLng(center));
            }

            @Override
            public void onMoveFinish(SimpleLatLng center) {
                listener.onMoveFinish(getLynxLatLng(center));
            }
        });
    }


    @Override
    public void addMapTouchListener(LynxMapTouchListener listener) {
        if (checkMap()) return;
        mAmap.addMapTouchListener(new MapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                listener.onTouch(event);
            }
        });
    }


    @Override
    public void addOnMapLoadedListener(LynxMapLoadedListener listener) {
        if (checkMap()) return;
        mAmap.addOnMapLoadedListener(new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                listener.onMapLoaded();
            }
        });
    }


    @Override
    public void addOnMapClickListener(LynxMapClickListener listener) {
        if (checkMap()) return;
        // The GCJ02 variant of the click listener is used, matching setCenterGCJ02 and
        // getCenterGCJ02 below, so click positions, centers and camera targets share one
        // coordinate system.
        mAmap.addGCJ02MapClickListener(new MapClickListener() {
            @Override
            public void onMapClick(SimpleLatLng location) {
                listener.onMapClick(getLynxLatLng(location));
            }
        });
    }


    @Override
    public void showScale(boolean scale) {
        if (checkMap()) return;
        mAmap.showScale(scale);
    }


    // 设置地图是否显示缩放按钮
    @Override
    public void setZoomControlsEnabled(boolean isScaleEnable) {
        if (checkMap()) return;
        mAmap.setZoomControlsEnabled(isScaleEnable);
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setCompassEnabled(enabled);
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setMyLocationButtonEnabled(enabled);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (checkMap()) return;
        mAmap.setGestureScaleByMapCenter(enabled);
    }

    // 设置地图Logo的位置
    @Override
    public void setLogoPosition(int position) {
        if (checkMap()) return;
        mAmap.setLogoPosition(position);
    }

    // 设置地图Logo的MarginLeft
    @Override
    public void setLogoLeftMargin(int left) {
        if (checkMap()) return;
        mAmap.setLogoLeftMargin(left);
    }

    // 设置地图Logo的MarginBottom
    @Override
    public void setLogoBottomMargin(int bottom) {
        if (checkMap()) return;
        mAmap.setLogoBottomMargin(bottom);
    }

    @Override
    public float getScalePerPixel() {
        // Without a map this returns 0.0f, so callers cannot tell "no map" apart from a real zero
        // scale.
        if (checkMap()) return 0.0f;
        return mAmap.getScalePerPixel();
    }


    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setAllGesturesEnabled(enabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setZoomGesturesEnabled(enabled);
    }

    @Override
    public void setScollGesturesEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setScrollGesturesEnabled(enabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setRotateGesturesEnabled(enabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (checkMap()) return;
        mAmap.setTiltGesturesEnabled(enabled);
    }

    @Override
    public Boolean is3DMap() {
        // Returns Boolean false when there is no map, the same as a map that is not 3D.
        if (checkMap()) return false;
        return mAmap.is3DMap();
    }

    /**
     * Copies type, from, to, interpolator and duration field by field into new host objects, in
     * list order. The input list must be non-null; an empty list gives an empty result.
     */
    private List<AnimationStyle> getAnimationStyles(List<LynxAnimationStyle> animationStyle) {
        List<AnimationStyle> styles = new ArrayList<>();
        for(LynxAnimationStyle style: animationStyle){
            AnimationStyle am = new AnimationStyle();
            am.setType(style.getType());
            am.setFrom(style.getFrom());
            am.setTo(style.getTo());
            am.setInterpolator(style.getInterpolator());
            am.setDuration(style.getDuration());
            styles.add(am);
        }
        return styles;
    }


    @Override
    public ILynxPolyline addPolyline(List<LynxLatLng> points, int width, int color, boolean dotted, float alpha) {
        if (checkMap()) return null;
        // The polyline wrapper only forwards remove() to the host polyline. Polylines are not
        // added to markerMap, so clear() does not touch local state for them.
        final IPolyline polyline = mAmap.addPolyline(getSimpleLatLngList(points), width, color, dotted, alpha);
        return new ILynxPolyline() {
            @Override
            public void remove() {
                polyline.remove();
            }
        };
    }

    @Override
    public ILynxMarker addMarker(Bitmap bitmap, double lat, double lon, float rotateAngle, float alpha, boolean isFlat, float zIndex, float anchorX, float anchorY, String id, LynxOnMarkerClickListener listener) {
        if (checkMap()) return null;
        // The marker is created first so the wrapper and the click adapter can both hold it.
        IMarker marker = mAmap.addMarker(bitmap, lat, lon, rotateAngle, alpha, isFlat, zIndex, anchorX, anchorY);
        // The caller's id is stored in the wrapper together with the host marker, so
        // startMarkerAnimation can reach the IMarker through getMarker().
        final ILynxMarker lynxMarker = new LynxAliMarker(id, marker);
        marker.addClickListener(new MarkerClickListener() {
            @Override
            public void onMarkerClick(IMarker marker) {
                // Reports the wrapper, not the IMarker argument, so callers get the same object
                // addMarker returned. A marker added without a listener ignores clicks.
                if (listener != null) listener.onMarkerClick(lynxMarker);
            }
        });
        // The wrapper becomes the key, so removeMarker has to be passed the same wrapper object
        // addMarker returned.
        markerMap.put(lynxMarker, marker);
        return lynxMarker;
    }


    @Override
    public ILynxMarker addMarker(View markerView, double lat, double lon, float zIndex, float anchorX, float anchorY, String id, LynxOnMarkerClickListener listener) {
        if (checkMap()) return null;
        // Unlike the Bitmap overload, the View overload takes no rotation, alpha or flat
        // arguments; everything else, including the bookkeeping in markerMap, matches.
        IMarker marker = mAmap.addMarker(markerView, lat, lon, zIndex, anchorX, anchorY);
        final ILynxMarker lynxMarker = new LynxAliMarker(id, marker);
        marker.addClickListener(new MarkerClickListener() {
            @Override
            public void onMarkerClick(IMarker marker) {
                listener.onMarkerClick(lynxMarker);
            }
        });
        markerMap.put(lynxMarker, marker);
        return lynxMarker;
    }


    @Override
    public void startMarkerAnimation(ILynxMarker lynxMarker, List<LynxAnimationStyle> animationStyles) {
        if (checkMap()) return;
        if (lynxMarker != null) {
            // getMarker() is cast to IMarker. This works for wrappers built by addMarker, which
            // always store the host marker. A null wrapper is ignored, but animationStyles must be
            // non-null.
            mAmap.startMarkerAnimation((IMarker) lynxMarker.getMarker(), getAnimationStyles(animationStyles));
        }

    }


    @Override
    public void removeMarker(ILynxMarker lynxMarker) {
        if (checkMap()) return;
        // A wrapper that was never added, already removed, or dropped by clear() gives null here.
        // That null is still passed to mAmap.removeMarker.
        IMarker marker = markerMap.get(lynxMarker);
        mAmap.removeMarker(marker);
        // The entry is removed after the host call, so the wrapper stops being tracked even if the
        // host did nothing with a null marker.
        markerMap.remove(lynxMarker);
    }

    @Override
    public void setCenter(double lat, double lon, boolean animate) {
        if (checkMap()) return;
        // Coordinates are passed as GCJ-02 values, the same system the click listener and
        // getCenter use.
        mAmap.setCenterGCJ02(lat, lon, animate);
    }

    @Override
    public void setCenterAndZoom(double lat, double lon, float zoom, boolean animate) {
        if (checkMap()) return;
        mAmap.setCenterAndZoomGCJ02(lat, lon, zoom, animate);
    }

    @Override
    public void moveCamera(ArrayList<LynxLatLng> latLngs, int top, int bottom, int left, int right, boolean animate) {
        if (checkMap()) return;
        // Each point is copied into a new SimpleLatLng in order; the four padding values and the
        // animate flag go through unchanged. An empty list sends an empty list to the host.
        ArrayList<SimpleLatLng> inputList = new ArrayList<>();
        for (LynxLatLng data : latLngs) {
            SimpleLatLng latlng = new SimpleLatLng(data.getLatitude(), data.getLongitude());
            inputList.add(latlng);
        }
        mAmap.moveCamera(inputList, top, bottom, left, right, animate);
    }

    @Override
    public void setZoom(float zoom, boolean isAnimation) {
        if (checkMap()) return;
        mAmap.setZoom(zoom, isAnimation);
    }

    @Override
    public void setZoom(float zoom, long period, boolean isAnimation) {
        if (checkMap()) return;
        // This overload also passes period, a duration in a unit the host API defines; the
        // two-argument version leaves timing to the host.
        mAmap.setZoom(zoom, period, isAnimation);
    }

    @Override
    public Float getZoom() {
        // Without a map this returns 0f rather than null, even though the return type is a boxed
        // Float.
        if (checkMap()) return 0f;
        return mAmap.getZoom();
    }


    @Override
    public Point getScreenLocation(double lat, double lon) {
        if (checkMap()) return null;
        return mAmap.getScreenLocation(lat, lon);

    }

    @Override
    public LynxLatLng fromScreenLocation(Point p) {
        if (checkMap()) return null;
        LynxLatLng result = null;
        // The host result may be null; the check below turns that into a null LynxLatLng instead
        // of calling getLynxLatLng on it.
        SimpleLatLng latLng = mAmap.fromScreenLocation(p);
        if (latLng != null) {
            result = getLynxLatLng(latLng);
        }
        return result;
    }

    @Override
    public HashMap<String,Double> getVisibleRegion() {
        if (checkMap()) return null;
        // The host result is cast to HashMap without a check, so this relies on mAmap returning a
        // HashMap with String keys and Double values.
        return (HashMap<String,Double>)mAmap.getVisibleRegion();

    }

    @Override
    public float getMaxZoomLevel() {
        // Like getMinZoomLevel, this returns 0.0f without a map, which is not a valid zoom limit.
        if (checkMap()) return 0.0f;
        return mAmap.getMaxZoomLevel();
    }

    @Override
    public void setMaxZoomLevel(float zoomLevel) {
        if (checkMap()) return;
        mAmap.setMaxZoomLevel(zoomLevel);
    }

    @Override
    public void setMinZoomLevel(float zoomLevel) {
        if (checkMap()) return;
        mAmap.setMinZoomLevel(zoomLevel);
    }


    @Override
    public float getMinZoomLevel() {
        if (checkMap()) return 0.0f;
        return mAmap.getMinZoomLevel();
    }


    @Override
    public LynxLatLng getCenter() {
        if (checkMap()) return null;
        // A null center from mAmap is returned as null, as in fromScreenLocation, because
        // getLynxLatLng dereferences it.
        SimpleLatLng simpleLatLng = mAmap.getCenterGCJ02();
        if (simpleLatLng == null) return null;
        return getLynxLatLng(simpleLatLng);
    }


    @Override
    public void clear() {
        if (checkMap()) return;
        // The host map is cleared first, then markerMap, so wrappers handed out before this call
        // no longer resolve in removeMarker.
        mAmap.clear();
        markerMap.clear();
    }


    @Override
    public void onDestroy() {
        if (checkMap()) return;
        // Only the host map is told to destroy itself; mAmap stays non-null, so later calls still
        // reach the host.
        mAmap.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (checkMap()) return;
        // Lifecycle calls made before createMap are silently dropped, so the host only sees events
        // that arrive after mAmap exists.
        mAmap.onCreate(bundle);
    }

    @Override
    public void onResume() {
        if (checkMap()) return;
        mAmap.onResume();
    }

    @Override
    public void onPause() {
        if (checkMap()) return;
        mAmap.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (checkMap()) return;
        mAmap.onSaveInstanceState(bundle);
    }

    /**
     * Builds a new list with one SimpleLatLng per point, in order; a null point list throws before
     * anything reaches mAmap.
     */
    private List<SimpleLatLng> getSimpleLatLngList(List<LynxLatLng> points) {
        List<SimpleLatLng> simpleLatLngs = new ArrayList<>();
        for (LynxLatLng point : points) {
            SimpleLatLng latLng = new SimpleLatLng(point.getLatitude(), point.getLongitude());
            simpleLatLngs.add(latLng);
        }
        return simpleLatLngs;
    }

    private SimpleLatLng getSimpleLatLng(LynxLatLng lynxLatLng) {
        return new SimpleLatLng(lynxLatLng.getLatitude(), lynxLatLng.getLongitude());
    }

    private LynxLatLng getLynxLatLng(SimpleLatLng simpleLatLng) {
        // Reads the public lat and lng fields of the host object directly; callers check for null
        // first where the host may return null.
        return new LynxLatLng(simpleLatLng.lat, simpleLatLng.lng);
    }
}
