/*
 * Carries what a text collision check needs for one marker: the ILynxMarker, its width, height and
 * padding, its geographic position, z-index, alignment type and id. Every field is a plain value
 * with a getter and setter and no validation, so callers must fill in whatever the check reads.
 */
package com.bytedance.xelement.map.data;

import com.bytedance.xelement.map.interfaces.ILynxMarker;

/*
 * 描述：文本碰撞模型
 */
public class CollisionTextModel {

    public static final int TOP_BOTTOM = 0;
    public static final int CENTER = 1;

    private int mWidth;
    private int mHeight;
    private int mContentPadding;
    private LynxLatLng mLatLng;
    private String id;
    private ILynxMarker marker;
    private int mZIndex;
    /**
     * Meant to hold TOP_BOTTOM or CENTER, but the setter accepts any int, and the default 0 equals
     * TOP_BOTTOM.
     */
    private int mAlignmentType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Only the marker is set here. Width, height, padding, z-index and alignment start at 0, and
     * the position and id start at null until their setters run.
     */
    public CollisionTextModel(ILynxMarker m) {
        marker = m;
    }

    public int getAlignmentType() {
        return mAlignmentType;
    }

    public void setAlignmentType(int mAlignmentType) {
        this.mAlignmentType = mAlignmentType;
    }

    public int getZIndex() {
        return mZIndex;
    }

    public void setZIndex(int mZIndex) {
        this.mZIndex = mZIndex;
    }

    public LynxLatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LynxLatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public int getContentPadding() {
        return mContentPadding;
    }

    public void setContentPadding(int mContentPadding) {
        this.mContentPadding = mContentPadding;
    }


    public ILynxMarker getMarker() {
        return marker;
    }

    public void setMarker(ILynxMarker marker) {
        this.marker = marker;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    @Override
    public String toString() {
        // Lists every field except id.
        return "CollisionTextModel{" +
                "marker=" + marker +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                ", mContentPadding=" + mContentPadding +
                ", mLatLng=" + mLatLng +
                ", mZIndex=" + mZIndex +
                ", mAlignmentType=" + mAlignmentType +
                '}';
    }
}
