/*
 * String names shared by the monitor code. The EVENT_ values are event names passed to
 * MapMonitorUtil.monitorEvent, and the rest are keys of the JSON objects sent with those events.
 */
package com.bytedance.xelement.map.monitor;

public class MapMonitorConst {

    public static final String EVENT_CREATE = "create";

    public static final String EVENT_DESTROY = "destroy";

    public static final String EVENT_USER_ZOOM_MAP = "user_zoom_map";

    public static final String EVENT_USER_MOVE_MAP = "user_move_map";

    public static final String EVENT_USER_TAP_ANNOTATION = "user_tap_annotation";

    public static final String EVENT_PROPERTY_SET = "property_set";

    public static final String EVENT_DRAW_LINE = "draw_line";

    public static final String EVENT_DRAW_ANNOTATION = "draw_annotation";

    public static final String EVENT_UPDATE_ANNOTATION = "update_annotation";

    public static final String EVENT_DISPLAY_TOTAL_TIME = "display_total_time";

    public static final String EVENT_TILE_LOAD_SUCCESS = "tile_load_success";

    public static final String EVENT_TILE_LOAD_FAIL = "tile_load_fail";

    public static final String EVENT_UNEXPECT_ZOOM = "unexpect_zoom";

    public static final String EVENT_UNEXPECT_CENTER = "unexpect_center";

    public static final String EVENT_COLLISION_TIME_COST = "collision_time_cost";

    /**
     * Keys for the boolean flags that doPropertySet puts in the property_set category.
     */
    public static final String IS_3D = "is_3d";

    public static final String NEEDS_USER_HEADING = "needs_user_heading";

    public static final String NEEDS_COLLISION = "needs_collision";

    public static final String NEEDS_SELECT_EVENT = "needs_select_event";

    public static final String IS_STYLE = "is_style";

    public static final String NEEDS_USER_LOCATION = "needs_user_location";

    /**
     * Reused in the draw_line, draw_annotation, update_annotation and collision_time_cost metrics.
     */
    public static final String COUNT = "count";

    /**
     * Besides the property_set flags, the only category key, used by update_annotation.
     */
    public static final String TYPE = "type";

    public static final String ERROR_CODE = "error_code";

    /**
     * Holds the long value of the display_total_time metric.
     */
    public static final String DURATION = "duration";

    public static final String VALUE = "value";

    /**
     * LAT and LNG travel together in the unexpect_center metric.
     */
    public static final String LAT = "lat";

    public static final String LNG = "lng";

    public static final String COST = "cost";

}
