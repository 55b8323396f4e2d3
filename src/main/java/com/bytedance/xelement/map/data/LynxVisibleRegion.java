/*
 * Holds four LynxLatLng corners: far-left, far-right, near-left and near-right. Each corner is set
 * and read on its own, with no check that the four are consistent with one another, and each is
 * null until its setter runs.
 */
package com.bytedance.xelement.map.data;

/*
 * 描述：地图移动到新的区域后，屏幕四个角的经纬度数据
 */
public class LynxVisibleRegion {
    /**
     * The accessors say LngLat while the type is LynxLatLng. The setters store the reference they
     * are given.
     */
    private LynxLatLng farLeftLngLat;
    private LynxLatLng farRightLngLat;
    private LynxLatLng nearLeftLngLat;
    private LynxLatLng nearRightLngLat;

    public LynxLatLng getFarLeftLngLat() {
        return farLeftLngLat;
    }

    public void setFarLeftLngLat(LynxLatLng farLeftLngLat) {
        this.farLeftLngLat = farLeftLngLat;
    }

    public LynxLatLng getFarRightLngLat() {
        return farRightLngLat;
    }

    public void setFarRightLngLat(LynxLatLng farRightLngLat) {
        this.farRightLngLat = farRightLngLat;
    }

    public LynxLatLng getNearLeftLngLat() {
        return nearLeftLngLat;
    }

    public void setNearLeftLngLat(LynxLatLng nearLeftLngLat) {
        this.nearLeftLngLat = nearLeftLngLat;
    }

    public LynxLatLng getNearRightLngLat() {
        return nearRightLngLat;
    }

    public void setNearRightLngLat(LynxLatLng nearRightLngLat) {
        this.nearRightLngLat = nearRightLngLat;
    }
}
