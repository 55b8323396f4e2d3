/*
 * Turns map usage and performance facts into named monitoring events. Each method builds an
 * optional category object for flags or a type and an optional metric object for counts, durations
 * or coordinates. Both are keyed by MapMonitorConst names and handed to
 * MapMonitorUtil.monitorEvent. Before init has set up MapMonitorUtil, calls here still build their
 * objects, but the event is dropped there.
 */
package com.bytedance.xelement.map.monitor;

import static com.bytedance.xelement.map.monitor.MapMonitorConst.*;

import android.content.Context;

import com.bytedance.xelement.map.monitor.model.MapPropertySet;
import com.bytedance.xelement.map.utils.JsonUtil;

import org.json.JSONObject;

/**
 * 通过SDKMonitor进行埋点并上报，使用前需调用init初始化
 */
public class LynxMapMonitor {
    /**
     * Delegates to MapMonitorUtil.init, which ignores a null context and any call after the first
     * successful one. Set MapMonitorConfig values before this call, because init reads them at
     * that point.
     */
    public static void init(Context context) {
        MapMonitorUtil.init(context);
    }

    /**
     * 创建地图时埋点
     */
    public static void createMap() {
        MapMonitorUtil.monitorEvent(EVENT_CREATE);
    }

    /**
     * 上报地图初始化参数
     */
    public static void doPropertySet(MapPropertySet mapPropertySet) {
        // A null set reports nothing, not even an empty property_set event.
        if (mapPropertySet == null) return;

        // The six boolean flags go in the category slot, and metric and extra stay null.
        JSONObject params = new JSONObject();
        JsonUtil.safePutBoolean(params, IS_3D, mapPropertySet.is3D());
        JsonUtil.safePutBoolean(params, NEEDS_USER_HEADING, mapPropertySet.isNeedUserHeading());
        JsonUtil.safePutBoolean(params, NEEDS_COLLISION, mapPropertySet.isNeedCollision());
        JsonUtil.safePutBoolean(params, NEEDS_SELECT_EVENT, mapPropertySet.isNeedSelectEvent());
        JsonUtil.safePutBoolean(params, IS_STYLE, mapPropertySet.isStyle());
        JsonUtil.safePutBoolean(params, NEEDS_USER_LOCATION, mapPropertySet.isNeedUserLocation());
        MapMonitorUtil.monitorEvent(EVENT_PROPERTY_SET, params, null);
    }

    /**
     * 上报点击Annotation
     */
    public static void doUserTapAnnotation() {
        MapMonitorUtil.monitorEvent(EVENT_USER_TAP_ANNOTATION);
    }

    /**
     * 上报地图被移动
     */
    public static void doUserMoveMap() {
        MapMonitorUtil.monitorEvent(EVENT_USER_MOVE_MAP);
    }

    /**
     * 上报地图被缩放
     */
    public static void doUserZoomMap() {
        MapMonitorUtil.monitorEvent(EVENT_USER_ZOOM_MAP);
    }

    /**
     * 上报画线结果
     *
     * @param countNum 画线数量
     */
    public static void doDrawLine(int countNum) {
        // The count goes in the metric slot with no category, and a zero or negative count is
        // reported as given.
        JSONObject metric = new JSONObject();
        JsonUtil.safePutInt(metric, COUNT, countNum);
        MapMonitorUtil.monitorEvent(EVENT_DRAW_LINE, null, metric);
    }

    /**
     * 上报画点结果
     *
     * @param countNum 画点数量
     */
    public static void doDrawAnnotation(int countNum) {
        JSONObject metric = new JSONObject();
        JsonUtil.safePutInt(metric, COUNT, countNum);
        MapMonitorUtil.monitorEvent(EVENT_DRAW_ANNOTATION, null, metric);
    }

    /**
     * 上报更新设置点
     *
     * @param updateNum 需要更新的点数量
     * @param updateType 更新类型
     */
    public static void doUpdateAnnotation(int updateNum, int updateType) {
        JSONObject metric = new JSONObject();
        JsonUtil.safePutInt(metric, COUNT, updateNum);
        // updateType is sent as a category and updateNum as a metric. For example, (5, 2) sends
        // category {type: 2} and metric {count: 5}.
        JSONObject category = new JSONObject();
        JsonUtil.safePutInt(category, TYPE, updateType);
        MapMonitorUtil.monitorEvent(EVENT_UPDATE_ANNOTATION,category, metric);
    }

    /**
     * 销毁地图时上报
     */
    public static void destroyMap() {
        MapMonitorUtil.monitorEvent(EVENT_DESTROY);
    }

    /**
     * 上报地图展示总耗时
     * @param duration 总耗时
     */
    public static void displayTotalTime(long duration) {
        JSONObject metric = new JSONObject();
        // The duration is passed through unchanged with no unit conversion, so the caller decides
        // its unit.
        JsonUtil.safePutLong(metric, DURATION, duration);
        MapMonitorUtil.monitorEvent(EVENT_DISPLAY_TOTAL_TIME,null, metric);
    }

    /**
     * Tile图层加载成功
     */
    public static void doTileLoadSuccess() {
        MapMonitorUtil.monitorEvent(EVENT_TILE_LOAD_SUCCESS);
    }

    /**
     * Tile图层加载失败
     */
    public static void doTileLoadFail() {
        MapMonitorUtil.monitorEvent(EVENT_TILE_LOAD_FAIL);
    }

    /**
     * 上报异常的缩放级别
     * @param value 缩放级别
     */
    public static void doUnexpectZoom(float value) {
        JSONObject metric = new JSONObject();
        // The value is stored as given, since this method does not judge whether a zoom is
        // unexpected and the caller decides that.
        JsonUtil.safePutFloat(metric, VALUE, value);
        MapMonitorUtil.monitorEvent(EVENT_UNEXPECT_ZOOM,null, metric);
    }

    /**
     * 上报异常的中心点
     * @param lat 纬度
     * @param lng 经度
     */
    public static void doUnexpectCenter(double lat, double lng) {
        JSONObject metric = new JSONObject();
        // Latitude and longitude share one metric object, so both arrive in a single event.
        JsonUtil.safePutDouble(metric, LAT, lat);
        JsonUtil.safePutDouble(metric, LNG, lng);
        MapMonitorUtil.monitorEvent(EVENT_UNEXPECT_CENTER, null, metric);
    }

    /**
     * 上报碰撞检测耗时
     * @param annoNum anno数量
     * @param cost 碰撞检测的耗时
     */
    public static void doCollisionTimeCost(int annoNum, long cost) {
        JSONObject metric = new JSONObject();
        // Pairs the cost with the annotation count in one metric object. For example, 40
        // annotations taking 12 gives {count: 40, cost: 12}.
        JsonUtil.safePutInt(metric, COUNT, annoNum);
        JsonUtil.safePutLong(metric, COST, cost);
        MapMonitorUtil.monitorEvent(EVENT_COLLISION_TIME_COST, null, metric);
    }
}
