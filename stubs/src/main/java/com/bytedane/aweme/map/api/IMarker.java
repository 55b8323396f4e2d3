// Stand-in for the host app's map API: a marker on the map.
package com.bytedane.aweme.map.api;

import android.graphics.Bitmap;
import android.view.View;

import com.bytedane.aweme.map.api.data.SimpleLatLng;
import com.bytedane.aweme.map.api.service.MarkerClickListener;

public interface IMarker {
    void destroy();

    void setVisible(boolean visible, boolean animate);

    boolean getVisible();

    void setPosition(SimpleLatLng position);

    float getZIndex();

    void setZIndex(float zIndex);

    void setRotateAngle(float rotateAngle);

    void setAlpha(float alpha);

    void setClickable(boolean clickable);

    void updateMarkerIcon(Bitmap icon);

    void updateMarkerIcon(View icon);

    void startAnimation(Object animation);

    void addClickListener(MarkerClickListener listener);
}
