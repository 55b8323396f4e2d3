/*
 * Adapts an IMarker to the ILynxMarker interface so map code can drive it through one type. The id
 * and the selection flag live only in this wrapper and are never passed to the wrapped marker.
 * Visibility, position, icon, rotation, alpha, z-order, clickability and animation calls are
 * forwarded to the wrapped marker. getMarker returns the wrapped marker for callers that need it
 * directly.
 */
package com.bytedance.xmap.api.model;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.xelement.map.data.LynxLatLng;
import com.bytedance.xelement.map.interfaces.ILynxMarker;
import com.bytedane.aweme.map.api.IMarker;
import com.bytedane.aweme.map.api.data.SimpleLatLng;

public class LynxAliMarker implements ILynxMarker {
    private String mId;
    private IMarker mMarker;
    /**
     * Starts unselected. Only setSelected changes it and only hasSelected reads it, and neither
     * touches the wrapped marker.
     */
    private boolean mIsSelected = false;

    public LynxAliMarker(String id, IMarker marker) {
        mId = id;
        mMarker = marker;
    }

    @Override
    public void destroy() {
        // Destroying is passed to the wrapped marker, while this wrapper keeps its id and
        // selection state after the call.
        mMarker.destroy();
    }

    @Override
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    @Override
    public boolean hasSelected() {
        return mIsSelected;
    }

    @Override
    public void setId(String id) {
        mId = id;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void setVisable(boolean isVisable) {
        mMarker.setVisible(isVisable, false);
    }

    @Override
    public boolean isVisable() {
        return mMarker.getVisible();
    }

    @Override
    public void setPosition(LynxLatLng p) {
        // Builds a new SimpleLatLng from the latitude and longitude, so the wrapped marker
        // receives its own object rather than the caller's LynxLatLng.
        mMarker.setPosition(new SimpleLatLng(p.getLatitude(), p.getLongitude()));
    }

    private float zIndex;

    @Override
    public float getZIndex() {
        return mMarker.getZIndex();
    }

    @Override
    public void updateMarkerIcon(Bitmap icon) {
        mMarker.updateMarkerIcon(icon);
    }

    @Override
    public void updateMarkerIcon(View icon) {
        mMarker.updateMarkerIcon(icon);
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        mMarker.setRotateAngle(rotateAngle);
    }

    @Override
    public void setAlpha(float alpha) {
        mMarker.setAlpha(alpha);
    }

    @Override
    public void startAnimation(Object data) {
        mMarker.startAnimation(data);
    }

    @Override
    public Object getMarker() {
        return mMarker;
    }

    @Override
    public void setClickable(boolean clickable) {
        mMarker.setClickable(clickable);
    }

    @Override
    public void setZIndex(float zIndex) {
        mMarker.setZIndex(zIndex);
    }
}
