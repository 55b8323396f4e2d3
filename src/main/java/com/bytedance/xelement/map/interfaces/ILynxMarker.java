/*
 * A handle to one marker returned by ILynxMapStrategy.addMarker, used to change its look,
 * position, selection, z-order and icon after placement, or to tear it down with destroy.
 */
package com.bytedance.xelement.map.interfaces;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedance.xelement.map.data.LynxLatLng;

public interface ILynxMarker {
    void setAlpha(float alpha);

    void setRotateAngle(float angle);

    void setPosition(LynxLatLng position);

    void setVisable(boolean visible);

    void setId(String id);

    String getId();

    void setZIndex(float zIndex);

    float getZIndex();

    boolean hasSelected();

    boolean isVisable();

    void setClickable(boolean clickable);

    void setSelected(boolean selected);

    /**
     * getMarker and startAnimation are typed as Object, which leaves the engine-specific type to
     * the implementation.
     */
    Object getMarker();

    void destroy();

    void startAnimation(Object animationSet);

    void updateMarkerIcon(Bitmap bitmap);

    void updateMarkerIcon(View view);
}
