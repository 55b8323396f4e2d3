// Stand-in for the host app's map API: a marker kept by the in-memory map.
package com.bytedane.aweme.map.inmemory;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.bytedane.aweme.map.api.IMarker;
import com.bytedane.aweme.map.api.data.SimpleLatLng;
import com.bytedane.aweme.map.api.service.MarkerClickListener;

import java.util.ArrayList;
import java.util.List;

public class InMemoryMarker implements IMarker {
    public Bitmap bitmap;
    public View view;
    public double lat;
    public double lng;
    public float rotate;
    public float alpha = 1.f;
    public boolean flat;
    public float zIndex;
    public float anchorX = 0.5f;
    public float anchorY = 1.f;
    public boolean visible = true;
    public boolean clickable = true;
    /** The last animation started on this marker. */
    public Object animation;
    private final List<MarkerClickListener> mClickListeners = new ArrayList<>();
    private final List<InMemoryMarker> mOwner;

    InMemoryMarker(List<InMemoryMarker> owner) {
        mOwner = owner;
    }

    /** The icon's box on screen when the marker's position projects to (x, y). */
    Rect bounds(int x, int y) {
        int width = bitmap != null ? bitmap.getWidth() : view.getMeasuredWidth();
        int height = bitmap != null ? bitmap.getHeight() : view.getMeasuredHeight();
        int left = x - (int) (anchorX * width);
        int top = y - (int) (anchorY * height);
        return new Rect(left, top, left + width, top + height);
    }

    void click() {
        for (MarkerClickListener listener : new ArrayList<>(mClickListeners)) {
            listener.onMarkerClick(this);
        }
    }

    @Override
    public void destroy() {
        mOwner.remove(this);
    }

    @Override
    public void setVisible(boolean visible, boolean animate) {
        this.visible = visible;
    }

    @Override
    public boolean getVisible() {
        return visible;
    }

    @Override
    public void setPosition(SimpleLatLng position) {
        lat = position.lat;
        lng = position.lng;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        rotate = rotateAngle;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public void updateMarkerIcon(Bitmap icon) {
        bitmap = icon;
        view = null;
    }

    @Override
    public void updateMarkerIcon(View icon) {
        icon.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view = icon;
        bitmap = null;
    }

    @Override
    public void startAnimation(Object animation) {
        this.animation = animation;
    }

    @Override
    public void addClickListener(MarkerClickListener listener) {
        mClickListeners.add(listener);
    }
}
