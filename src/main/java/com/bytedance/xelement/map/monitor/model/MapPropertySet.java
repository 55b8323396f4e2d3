/*
 * Holds one boolean flag for each of six map features, with a getter and a setter for each. The
 * class does not read or combine the flags, and every flag starts as false.
 */
package com.bytedance.xelement.map.monitor.model;

public class MapPropertySet {
    private boolean is3D;
    private boolean needUserHeading;
    private boolean needCollision;
    private boolean needSelectEvent;
    private boolean isStyle;

    public boolean isNeedUserLocation() {
        return needUserLocation;
    }

    public void setNeedUserLocation(boolean needUserLocation) {
        this.needUserLocation = needUserLocation;
    }

    /**
     * This field sits after its accessors, unlike the other five. In Java, field order does not
     * change behaviour, so it starts as false like the rest.
     */
    private boolean needUserLocation;

    public boolean is3D() {
        return is3D;
    }

    public void set3D(boolean is3D) {
        this.is3D = is3D;
    }

    public boolean isNeedUserHeading() {
        return needUserHeading;
    }

    public void setNeedUserHeading(boolean needUserHeading) {
        this.needUserHeading = needUserHeading;
    }

    public boolean isNeedCollision() {
        return needCollision;
    }

    public void setNeedCollision(boolean needCollision) {
        this.needCollision = needCollision;
    }

    public boolean isNeedSelectEvent() {
        return needSelectEvent;
    }

    public void setNeedSelectEvent(boolean needSelectEvent) {
        this.needSelectEvent = needSelectEvent;
    }

    public boolean isStyle() {
        return isStyle;
    }

    public void setStyle(boolean style) {
        isStyle = style;
    }
}
