/*
 * Renders a native map inside a Lynx UI. createView obtains a map strategy, hides its default
 * controls and hooks load, click, touch and camera listeners. Props and UI methods then drive the
 * camera, gestures, markers and lines, and camera callbacks are sent back to the page as custom
 * events. Annotation props and updates run on a background executor under a lock shared by all map
 * views: they load marker images, create icon and text markers in the image callbacks, and then
 * rerun text collision on the UI thread. Marker state lives in maps keyed by annotation id, so
 * select, animate, update and delete all find markers by that id. Coordinates from the page are
 * [longitude, latitude] pairs, and every setter or UI method that calls the strategy first returns
 * when it is null.
 */
package com.bytedance.xelement.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bytedance.xelement.map.animation.EaseCubicInterpolator;
import com.bytedance.xelement.map.animation.LynxAnimationStyle;
import com.bytedance.xelement.map.data.Boundary;
import com.bytedance.xelement.map.data.CollisionTextModel;
import com.bytedance.xelement.map.data.LynxLatLng;
import com.bytedance.xelement.map.exception.BDMapException;
import com.bytedance.xelement.map.image.ImageCallback;
import com.bytedance.xelement.map.image.ImageOptions;
import com.bytedance.xelement.map.image.MapImageLoader;
import com.bytedance.xelement.map.interfaces.ILynxMapStrategy;
import com.bytedance.xelement.map.interfaces.ILynxMarker;
import com.bytedance.xelement.map.interfaces.ILynxPolyline;
import com.bytedance.xelement.map.interfaces.LynxCameraChangeListener;
import com.bytedance.xelement.map.interfaces.LynxOnMarkerClickListener;
import com.bytedance.xelement.map.lifecycle.MyLifecycleObserver;
import com.bytedance.xelement.map.monitor.LynxMapMonitor;
import com.bytedance.xelement.map.monitor.model.MapPropertySet;
import com.bytedance.xelement.map.utils.CheckUtil;
import com.bytedance.xelement.map.utils.SensorEventHelper;
import com.bytedance.xelement.map.utils.ThreadUtil;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyArray;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableArray;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.base.LLog;
import com.zenlafen.tasm.behavior.LynxContext;
import com.zenlafen.tasm.behavior.LynxProp;
import com.zenlafen.tasm.behavior.LynxUIMethod;
import com.zenlafen.tasm.behavior.ui.view.UISimpleView;
import com.zenlafen.tasm.event.EventsListener;
import com.zenlafen.tasm.event.LynxDetailEvent;
import com.zenlafen.tasm.utils.UIThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import m.l.lynx.svs.impl.R;

/**
 * Lynx map component. The map's basic properties, lifecycle and user interaction are controlled
 * through props and UI methods.
 */
@SuppressWarnings("unused")
public class LynxMapView extends UISimpleView<LinearLayout> {
  /**
   * Names of the custom events this view can send. setEvents raises the matching mEnable flag only
   * when the page has bound a listener of that name, and each sender checks its flag, so unbound
   * events are never built. The module load event is the exception: it goes out as a global event
   * whatever is bound.
   */
  private static final String EVENT_MAP_LOAD = "mapload";
  private static final String EVENT_MARKER_SELECT = "didselectannotation";
  private static final String EVENT_MARKER_UNSELECT = "diddeselectannotation";
  private static final String EVENT_MOVE_BY_USER = "didmovebyuser";
  private static final String EVENT_ZOOM_BY_USER = "didzoombyuser";
  private static final String EVENT_MODULE_LOAD = "moduleload";
  private static final String EVENT_REGION_CHANGE = "regiondidchange";
  private static final String EVENT_SINGLE_TAP_AT_MAP = "didsingletapatmap";
  private static final String EVENT_VIEW_DRAW = "viewdraw";
  private static final String EVENT_ZOOM_CHANGE = "zoomchange";

  private static final String TAG = "LynxMapView";

  /**
   * Strategy behind the map, taken from LynxMapCompat in createView. It stays null when no map is
   * available, and then the props and UI methods that need it return without effect.
   */
  private ILynxMapStrategy mAmap;
  /**
   * Sent in the module load event. It stays STATUS_NO_MAP unless createView got a strategy; in
   * that case updateModuleStatus sets the 2D or 3D value.
   */
  private int mModuleStatus = ModuleStatus.STATUS_NO_MAP;
  /**
   * Elapsed-realtime stamp taken in createView; destroy reports the time since then to the
   * monitor.
   */
  private long mCreateTime;
  // whether listen to the map load event
  private boolean mEnableMapLoadEvent = false;
  // whether listen to the view draw event
  private boolean mEnableViewDrawEvent = false;
  // whether listen to the zoom change event
  private boolean mEnableZoomChangeEvent = false;
  // whether listen to the marker select event
  private boolean mEnableMarkerSelectEvent = false;
  // whether listen to the marker unselect event
  private boolean mEnableMarkerUnselectEvent = false;
  // region change event
  private boolean mEnableRegionChangeEvent = false;
  // move by user event
  private boolean mEnableMoveByUserEvent = false;
  // zoom by user event
  private boolean mEnableZoomByUserEvent = false;
  // enable single tap at map
  private boolean mEnableSingleTapAtMap = false;
  /**
   * Set by the first map loaded callback and never cleared. Annotation batches send view draw
   * changes only once it is true.
   */
  private boolean mIsCameraLoad = false;
  /**
   * From is_bind_viewdraw. Camera changes send view draw events only when this flag and
   * mEnableViewDrawEvent are both true.
   */
  private boolean mIsBindViewDraw = false;
  /**
   * From is_bind_zoomchange. Together with mEnableZoomChangeEvent it gates the zoom change events
   * sent from the load and zoom callbacks.
   */
  private boolean mIsBindZoomChange = false;
  /**
   * From is_bind_selectannotation. When it is false, marker clicks only reach the monitor and
   * select nothing.
   */
  private boolean mIsBindSelectAnnotation = false;
  private boolean mNeedUserLocationHeading = false;
  /**
   * Set once a valid user location annotation arrives and never cleared; it is only reported in
   * the monitor property set.
   */
  private boolean mNeedUserLocation = false;
  private boolean mEnableCollision = false;
  private float mCollisionPercent = 0.f;
  /**
   * Raised on each touch ACTION_UP. It is cleared when a zoom or move finish credits a change to
   * the user, so the first camera change that finishes with a real change after a touch sends the
   * by-user event.
   */
  private boolean mIsTouchByUser = false;
  /**
   * Set when a zoom finish has already sent regionchange, so that a following move finish does not
   * send it a second time. onMoveFinish always clears it.
   */
  private boolean mIsChangeByZoom = false;
  /**
   * Lines drawn by the last line prop; showLine removes them all before it draws a new set.
   */
  private List<ILynxPolyline> mPolylineList = new ArrayList<>();
  /**
   * Positions of markers with a custom widget view, keyed by marker id
   */
  private Map<String, LynxLatLng> mLatLngMap = new HashMap<>();
  /**
   * Current user location marker. Each newly loaded icon destroys it before the replacement is
   * added.
   */
  private ILynxMarker mUserLocationMarker;
  /**
   * Icon markers keyed by marker id
   */
  private Map<String, ILynxMarker> mMarkerMap = new HashMap<>();
  /**
   * Text markers keyed by marker id
   */
  private Map<String, ILynxMarker> mTextMarkerMap = new HashMap<>();
  /**
   * Snapshot of mCollisionMarkerMap sorted by descending z-index in buildTextModels.
   * detectCollision walks it in that order, so higher layers claim screen space first.
   */
  private List<CollisionTextModel> mCollisionTextModels = new ArrayList<>();
  /**
   * Collision data per text marker id. addTextMarker fills it only while collision is enabled, and
   * deleteMarker removes entries from it.
   */
  private Map<String, CollisionTextModel> mCollisionMarkerMap = new HashMap<>();
  private SensorEventHelper mSensorHelper;
  /**
   * Id of the marker last selected or deselected. It is used to clear the previous highlight when
   * another marker is selected.
   */
  private String mLastClickedMarkerId;
  /**
   * Camera baseline from the last load or finished change. The zoom and move finish callbacks
   * compare against it with exact equality to decide whether anything changed.
   */
  private double mLastLatitude;
  private double mLastLongitude;
  private float mLastZoom;
  /**
   * True once mapstyle has applied a style file; it is only reported in the monitor property set.
   */
  private boolean mIsStyle;
  private DefaultLifecycleNotification mLifecycleNotification;
  /**
   * Counts annotation prop sets. An image that arrives after a later set began adds or updates no
   * marker, because the markers it was for were cleared.
   */
  private volatile int mAnnotationBatch;

  /**
   * Builds the sensor helper before any view exists, so heading props can register listeners at
   * any time. It also registers a lifecycle notification with MyLifecycleObserver so that app
   * background changes stop and restart the sensors; destroy removes that notification again.
   */
  public LynxMapView(LynxContext context) {
    super(context);
    mSensorHelper = new SensorEventHelper(context);
    mLifecycleNotification = new DefaultLifecycleNotification();
    MyLifecycleObserver.addNotification(mLifecycleNotification);
    MyLifecycleObserver.register();
  }

  /**
   * Bridges app foreground and background notifications to the sensor tasks. Going to the
   * background always unregisters the sensor listener; coming back registers it again only if
   * heading is still wanted.
   */
  public class DefaultLifecycleNotification
      implements MyLifecycleObserver.LifecycleNotification {
    @Override
    public void onAppBackgroundNotify(boolean isBackground) {
      if (isBackground) {
        doEnterBackgroundTask();
      } else {
        doExitBackgroundTask();
      }
    }
  }

  /**
   * Builds the container layout. When a strategy exists, it creates the map inside the layout,
   * applies the default UI settings, attaches listeners and records 2D or 3D status. With no
   * strategy the layout stays empty and the monitor gets a tile load failure. The module load
   * event goes out in both cases and carries the status code.
   */
  @Override
  protected LinearLayout createView(Context context) {
    LLog.i(TAG, "createView");
    mCreateTime = SystemClock.elapsedRealtime();
    LynxMapMonitor.init(context);
    LynxMapMonitor.createMap();
    LinearLayout layout = new LinearLayout(context);
    // init strategy and attach to layout
    mAmap = LynxMapCompat.getLynxMap();
    if (mAmap != null) {
      mAmap.createMap(context);
      mAmap.init(null, 10.f);
      mAmap.attachToParentView(layout);
      initUiSettings();
      addMapListener();
      updateModuleStatus();
    } else {
      LynxMapMonitor.doTileLoadFail();
    }
    sendModuleLoadEvent();
    return layout;
  }

  /**
   * init uisetting of map
   */
  private void initUiSettings() {
    // Applies the defaults every new map starts with: the bundled style files, no zoom controls,
    // no compass, no location button, no scale, and rotate and tilt gestures off. Props applied
    // later, such as mapstyledata, mapstyle or the gesture props, can override these.
    if (mAmap == null) {
      return;
    }
    LLog.i(TAG, "start initUiSettings");
    mAmap.setCustomStyle(true, "lynx_map_style.data", "lynx_map_style_extra.data");
    mAmap.setZoomControlsEnabled(false);
    mAmap.setCompassEnabled(false);
    mAmap.setMyLocationButtonEnabled(false);
    mAmap.showScale(false);
    mAmap.setRotateGesturesEnabled(false);
    mAmap.setTiltGesturesEnabled(false);
    LLog.i(TAG, "end initUiSettings");
  }

  /**
   * add listener of map
   */
  private void addMapListener() {
    // Hooks the four strategy listeners that turn native map activity into events and monitor
    // calls. They share the camera baseline fields, the touch flag and mIsChangeByZoom. Together
    // these decide whether a finished change is reported as a region change and whether it is
    // credited to the user.
    if (mAmap == null) {
      return;
    }
    // On load the view reports the load and the zoom and sends the first view draw for custom
    // widget positions. It then records zoom and center as the baseline that later finish
    // callbacks compare against.
    mAmap.addOnMapLoadedListener(() -> {
      LLog.i(TAG, "onMapLoaded");
      if (!mIsCameraLoad) {
        mIsCameraLoad = true;
      }
      onMapLoad();
      cameraChangeViewDraw();
      if (mIsBindZoomChange) {
        onZoomChange(mAmap.getZoom());
      }
      mLastZoom = mAmap.getZoom();
      LynxLatLng mapCenter = mAmap.getCenter();
      if (mapCenter != null) {
        mLastLatitude = mapCenter.getLatitude();
        mLastLongitude = mapCenter.getLongitude();
      }
      LynxMapMonitor.doTileLoadSuccess();
      LynxMapMonitor.doPropertySet(getPropertySet());
    });
    mAmap.addOnMapClickListener(latLng -> {
      LLog.i(TAG, "onMapClick: " + latLng);
      onMapClickByUser(latLng);
    });
    // Only the finger lift is recorded. The flag stays up until a finished zoom or move with a
    // real change consumes it.
    mAmap.addMapTouchListener(motionEvent -> {
      if (motionEvent == null) {
        return;
      }
      if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
        mIsTouchByUser = true;
      }
    });
    mAmap.addCameraChangeListener(new LynxCameraChangeListener() {
      @Override
      public void onZoom(float zoom) {
        LLog.i(TAG, "zoom: " + zoom + LynxMapView.this);
        if (mIsBindZoomChange) {
          onZoomChange(zoom);
        }
        cameraChangeViewDraw();
      }

      @Override
      public void onZoomFinish(float zoom) {
        LLog.i(TAG, "onCameraChangeFinish" + LynxMapView.this);
        if (mIsBindZoomChange) {
          onZoomChange(zoom);
        }
        cameraChangeViewDraw();
        // Handles a zoom that finished at a new level, for example from 12 to 13. Region change is
        // sent and mIsChangeByZoom is raised; if a touch came before, the zoom counts as by user
        // and the touch flag is consumed.
        if (zoom != mLastZoom) {
          mIsChangeByZoom = true;
          LLog.i(TAG, "regionChange: zoom");
          onRegionChange();
          if (mIsTouchByUser) {
            LLog.i(TAG, "onTouch: zoomByUser");
            LynxMapMonitor.doUserZoomMap();
            onZoomByUser();
            mIsTouchByUser = false;
          }
          mLastZoom = zoom;
        }

        // When the center is unchanged the flag is dropped here. When the center moved, the flag
        // stays up so that onMoveFinish skips a second region change.
        LynxLatLng mapCenter = mAmap.getCenter();
        if (mapCenter != null) {
          if (mapCenter.getLatitude() == mLastLatitude
              && mapCenter.getLongitude() == mLastLongitude) {
            mIsChangeByZoom = false;
          }
        }
        // Collision is rerun after every zoom finish, because screen distances between text
        // markers change with the zoom. A move alone does not rerun it.
        if (mEnableCollision) {
          detectCollision();
        }
      }

      @Override
      public void onMove(LynxLatLng moveAt) {
        cameraChangeViewDraw();
      }

      @Override
      public void onMoveFinish(LynxLatLng endAt) {
        LLog.i(TAG, "onCameraChangeFinish" + LynxMapView.this);
        cameraChangeViewDraw();
        // A move counts only if the center differs from the baseline. It then sends region change
        // unless the zoom finish before it already did, credits the move to the user if a touch is
        // pending, and becomes the new baseline.
        LynxLatLng mapCenter = mAmap.getCenter();
        if (mapCenter != null) {
          if (mapCenter.getLatitude() != mLastLatitude
              || mapCenter.getLongitude() != mLastLongitude) {
            if (!mIsChangeByZoom) {
              LLog.i(TAG, "regionChange: move");
              onRegionChange();
            }
            if (mIsTouchByUser) {
              LLog.i(TAG, "onTouch: moveByUser");
              LynxMapMonitor.doUserMoveMap();
              onMoveByUser();
              mIsTouchByUser = false;
            }
            mLastLatitude = mapCenter.getLatitude();
            mLastLongitude = mapCenter.getLongitude();
          }
        }
        // Cleared unconditionally so that a zoom flag never carries over to an unrelated later
        // move.
        mIsChangeByZoom = false;
      }
    });
  }

  /**
   * Click handler given to every icon and text marker. With select binding on, a click toggles the
   * marker: a selected marker is deselected, and an unselected one is selected while the
   * previously clicked id, if different, is deselected. Example: clicking A selects A; clicking B
   * selects B and deselects A; clicking B again deselects B.
   */
  public class MapMarkerSelectListener implements LynxOnMarkerClickListener {
    @Override
    public void onMarkerClick(ILynxMarker marker) {
      LLog.i(TAG, "onMarkerClick");
      LynxMapMonitor.doUserTapAnnotation();
      if (mIsBindSelectAnnotation) {
        String selectId = marker.getId();
        if (marker.hasSelected()) {
          setMarkerSelect(selectId, false);
        } else {
          setMarkerSelect(selectId, true);
          // Cancel highlighting of the last marker
          if (mLastClickedMarkerId != null && !mLastClickedMarkerId.equals(selectId)) {
            setMarkerSelect(mLastClickedMarkerId, false);
          }
        }
        mLastClickedMarkerId = selectId;
      }
    }
  }

  /**
   * Update status of map
   */
  private void updateModuleStatus() {
    // Runs only after the strategy exists. A 3D map gives STATUS_3D_MAP and anything else gives
    // STATUS_2D_MAP.
    if (mAmap == null) {
      return;
    }
    if (mAmap.is3DMap()) {
      mModuleStatus = ModuleStatus.STATUS_3D_MAP;
    } else {
      mModuleStatus = ModuleStatus.STATUS_2D_MAP;
    }
  }

  /**
   * Snapshot of the current flags for the monitor, sent from the map loaded callback. Props set
   * after that callback are not reflected in it.
   */
  private MapPropertySet getPropertySet() {
    MapPropertySet propertySet = new MapPropertySet();
    propertySet.set3D(mModuleStatus == ModuleStatus.STATUS_3D_MAP);
    propertySet.setNeedUserHeading(mNeedUserLocationHeading);
    propertySet.setNeedCollision(mEnableCollision);
    propertySet.setNeedSelectEvent(mIsBindSelectAnnotation);
    propertySet.setStyle(mIsStyle);
    propertySet.setNeedUserLocation(mNeedUserLocation);
    return propertySet;
  }

  /**
   * Converts every custom widget position in mLatLngMap to its current screen point. When view
   * draw is bound and at least one point converted, all of them go out in one event. It runs on
   * load and on every zoom and move callback.
   */
  private void cameraChangeViewDraw() {
    JavaOnlyArray changes = new JavaOnlyArray();
    Set<Map.Entry<String, LynxLatLng>> latLngSet = mLatLngMap.entrySet();
    for (Map.Entry<String, LynxLatLng> itemEntry : latLngSet) {
      String id = itemEntry.getKey();
      LynxLatLng value = itemEntry.getValue();
      addChangeResult(changes, id, value);
    }
    if (mIsBindViewDraw) {
      if (changes.size() > 0) {
        onViewDraw(changes);
      }
    }
  }

  /**
   * Appends {x, y, id} for one position, or nothing when the strategy cannot project it. The array
   * can therefore be shorter than the number of widgets.
   */
  private void addChangeResult(JavaOnlyArray changes, String id, LynxLatLng lynxLatLng) {
    Point point = convertLatLngToPoint(lynxLatLng.getLatitude(), lynxLatLng.getLongitude());
    if (point == null) {
      return;
    }
    JavaOnlyMap itemResult = new JavaOnlyMap();
    itemResult.putInt("x", point.x);
    itemResult.putInt("y", point.y);
    itemResult.putString("id", id);
    changes.pushMap(itemResult);
  }

  /**
   * Recomputes every listener flag from the new event map, so a name missing from it turns its
   * flag off. A null map leaves the flags as they were.
   */
  @Override
  public void setEvents(Map<String, EventsListener> event) {
    super.setEvents(event);
    if (event == null) {
      return;
    }
    mEnableMapLoadEvent = event.containsKey(EVENT_MAP_LOAD);
    mEnableViewDrawEvent = event.containsKey(EVENT_VIEW_DRAW);
    mEnableZoomChangeEvent = event.containsKey(EVENT_ZOOM_CHANGE);
    mEnableMarkerSelectEvent = event.containsKey(EVENT_MARKER_SELECT);
    mEnableMarkerUnselectEvent = event.containsKey(EVENT_MARKER_UNSELECT);
    mEnableRegionChangeEvent = event.containsKey(EVENT_REGION_CHANGE);
    mEnableMoveByUserEvent = event.containsKey(EVENT_MOVE_BY_USER);
    mEnableZoomByUserEvent = event.containsKey(EVENT_ZOOM_BY_USER);
    mEnableSingleTapAtMap = event.containsKey(EVENT_SINGLE_TAP_AT_MAP);
  }

  /**
   * Sends the module status as a one-element array through the context's global events, not as a
   * custom event on this element.
   */
  private void sendModuleLoadEvent() {
    LLog.i(TAG, "sendModuleLoadEvent:" + mModuleStatus);
    JavaOnlyArray details = new JavaOnlyArray();
    details.pushInt(mModuleStatus);
    mContext.sendGlobalEvent(EVENT_MODULE_LOAD, details);
  }

  private class ModuleStatus {
    // no map available
    private static final int STATUS_NO_MAP = 0;
    // 2D Map
    private static final int STATUS_2D_MAP = 1;
    // 3D Map
    private static final int STATUS_3D_MAP = 2;
  }

  // region event

  private void onMapLoad() {
    if (mEnableMapLoadEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MAP_LOAD);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  private void onMoveByUser() {
    if (mEnableMoveByUserEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MOVE_BY_USER);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  private void onZoomByUser() {
    if (mEnableZoomByUserEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_ZOOM_BY_USER);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  private void onRegionChange() {
    if (mEnableRegionChangeEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_REGION_CHANGE);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  /**
   * The tap is reported as coordinate [longitude, latitude] and point [x, y] in screen pixels. A
   * tap that cannot be projected sends nothing.
   */
  private void onMapClickByUser(LynxLatLng latLng) {
    if (mEnableSingleTapAtMap && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_SINGLE_TAP_AT_MAP);
      Point point = convertLatLngToPoint(latLng.getLatitude(), latLng.getLongitude());
      if (point == null) {
        return;
      }
      JavaOnlyArray coordinate = new JavaOnlyArray();
      coordinate.pushDouble(latLng.getLongitude());
      coordinate.pushDouble(latLng.getLatitude());
      JavaOnlyArray arPoint = new JavaOnlyArray();
      arPoint.pushInt(point.x);
      arPoint.pushInt(point.y);
      event.addDetail("coordinate", coordinate);
      event.addDetail("point", arPoint);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  /**
   * Sends the changes array built by cameraChangeViewDraw or by an annotation batch. The caller
   * decides whether is_bind_viewdraw must also be set.
   */
  private void onViewDraw(JavaOnlyArray changes) {
    if (mEnableViewDrawEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_VIEW_DRAW);
      event.addDetail("changes", changes);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  private void onZoomChange(float zoom) {
    if (mEnableZoomChangeEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_ZOOM_CHANGE);
      event.addDetail("zoom", zoom);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  /**
   * @param markerId marker id
   */
  private void onMarkerSelect(String markerId) {
    if (mEnableMarkerSelectEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MARKER_SELECT);
      event.addDetail("id", markerId);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  private void onMarkerUnselect(String markerId) {
    if (mEnableMarkerUnselectEvent && getLynxContext() != null) {
      final LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MARKER_UNSELECT);
      event.addDetail("id", markerId);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }
  // end region

  // region prop

  /**
   * whether bind view draw
   */
  // region isbindviewdraw
  @LynxProp(name = "is_bind_viewdraw")
  public void setBindViewDraw(String flag) {
    // A null value binds the event, "true" and "false" set the flag, and any other string leaves
    // the previous value.
    if (flag == null) {
      mIsBindViewDraw = true;
      return;
    }
    if (flag.equals("true")) {
      mIsBindViewDraw = true;
    }
    if (flag.equals("false")) {
      mIsBindViewDraw = false;
    }
  }

  /**
   * whether bind zoom change
   */
  // region is_bind_zoomchange
  @LynxProp(name = "is_bind_zoomchange")
  public void setBindZoomChange(String flag) {
    // Same rule as is_bind_viewdraw: null binds, "true" and "false" set the flag, and other
    // strings are ignored.
    if (flag == null) {
      mIsBindZoomChange = true;
      return;
    }
    if (flag.equals("true")) {
      mIsBindZoomChange = true;
    }
    if (flag.equals("false")) {
      mIsBindZoomChange = false;
    }
  }
  // end region

  /**
   * Applies the life service map style when the value is "life_service"
   */
  // region mapstyledata
  @LynxProp(name = "mapstyledata")
  public void setMapStyleData(String filePath) {
    if (mAmap == null) {
      return;
    }
    // Only the value "life_service" changes anything. Other values, null included, keep whatever
    // style is applied now.
    if (filePath != null && filePath.equals("life_service")) {
      mAmap.setCustomStyle(
          true, "life_service_map_style.data", "life_service_map_style_extra.data");
    }
  }

  @LynxProp(name = "mapstyle")
  public void setMapStyle(String filePath) {
    if (mAmap == null) {
      return;
    }
    // An empty path is ignored, so this prop cannot remove a style once one is set. A non-empty
    // path replaces the style and sets mIsStyle.
    if (TextUtils.isEmpty(filePath)) {
      return;
    }
    mAmap.setCustomMapStyle(true, filePath);
    mIsStyle = true;
  }
  // end region

  @LynxProp(name = "center")
  public void setInitCenter(ReadableArray center) {
    if (mAmap == null) {
      return;
    }
    // The array is [longitude, latitude], and fewer than two entries is ignored. The prop moves
    // the camera without animation.
    if (center == null || center.size() < 2) {
      return;
    }
    // Out-of-range values are reported to the monitor but are still passed on to the map.
    monitorCenter(center.getDouble(1), center.getDouble(0));
    mAmap.setCenter(center.getDouble(1), center.getDouble(0), false);
  }

  private void monitorCenter(double latitude, double longitude) {
    if (!CheckUtil.checkLatLng(latitude, longitude)) {
      LynxMapMonitor.doUnexpectCenter(latitude, longitude);
    }
  }

  @LynxProp(name = "zoom")
  public void setInitZoom(float zoom) {
    if (mAmap == null) {
      return;
    }
    // A zoom outside the checked range is reported, then applied anyway without animation.
    monitorZoom(zoom);
    mAmap.setZoom(zoom, false);
  }

  private void monitorZoom(float zoom) {
    if (!CheckUtil.checkZoom(zoom)) {
      LynxMapMonitor.doUnexpectZoom(zoom);
    }
  }

  /**
   * Set the default view of the map, without animation. See {@link LynxMapView#setBound} for
   * details.
   */
  // region bound
  @LynxProp(name = "bound")
  public void setInitBound(ReadableMap bound) {
    if (mAmap == null) {
      return;
    }
    // Points are [longitude, latitude] pairs under "points". "padding" needs at least four entries
    // in dp; otherwise 100 is used on each side, passed on without dp conversion.
    if (bound == null || bound.size() == 0) {
      return;
    }
    ReadableArray pointsArray = bound.getArray("points");
    ArrayList<LynxLatLng> points = getLatLngList(pointsArray);
    LLog.i(TAG, "onViewDraw initBound = " + pointsArray);
    ReadableArray padding = bound.getArray("padding");
    if (padding == null || padding.size() <= 3) {
      mAmap.moveCamera(points, 100, 100, 100, 100, false);
    } else {
      // Padding indices map to sides as 0 right, 1 left, 2 top and 3 bottom, here and in setBound,
      // and the strategy takes them in the order left, bottom, right, top. Example: [8, 4, 2, 6]
      // at density 2 gives left 8, bottom 12, right 16 and top 4 px.
      int left = dp2px((float) padding.getDouble(1));
      int bottom = dp2px((float) padding.getDouble(3));
      int right = dp2px((float) padding.getDouble(0));
      int top = dp2px((float) padding.getDouble(2));
      mAmap.moveCamera(points, left, bottom, right, top, false);
    }
  }
  // end region

  @NonNull
  private ArrayList<LynxLatLng> getLatLngList(ReadableArray pointsArray) {
    // Turns [[lng, lat], ...] into LynxLatLng values in order. A null or empty array gives an
    // empty list rather than null, so callers can pass the result on directly.
    if (pointsArray == null || pointsArray.size() == 0) {
      return new ArrayList<>();
    }
    ArrayList<LynxLatLng> points = new ArrayList<>();
    for (int i = 0; i < pointsArray.size(); i++) {
      ReadableArray point = pointsArray.getArray(i);
      // Index 1 is latitude and index 0 is longitude, the same pair order used by every other
      // coordinate in this view.
      points.add(new LynxLatLng(point.getDouble(1), point.getDouble(0)));
    }
    return points;
  }

  /**
   * Does nothing until the map has been created.
   */
  // Region setcenter
  @LynxUIMethod
  public void setCenter(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    ReadableArray center = arg.getArray("center");
    if (center == null || center.size() == 0) {
      return;
    }
    monitorCenter(center.getDouble(1), center.getDouble(0));
    // UI method calls animate unless isanimate is false, unlike the center prop, which never
    // animates.
    boolean isAnimate = arg.getBoolean("isanimate", true);
    mAmap.setCenter(center.getDouble(1), center.getDouble(0), isAnimate);
  }
  // end region

  // Region setZoom
  @LynxUIMethod
  public void setZoom(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    // zoom is read without a default, so the argument must carry it.
    float zoom = (float) arg.getDouble("zoom");
    monitorZoom(zoom);
    boolean isAnimate = arg.getBoolean("isanimate", true);
    mAmap.setZoom(zoom, isAnimate);
  }
  // end region

  // region setCenterAndZoom
  @LynxUIMethod
  @LynxProp(name = "centerAndZoom")
  public void setCenterAndZoom(ReadableMap arg) {
    // Serves both the centerAndZoom prop and the UI method of the same name, so the prop also
    // animates by default. Center and zoom are checked by the monitor and then go to the strategy
    // in one call.
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    ReadableArray centerArg = arg.getArray("center");
    if (centerArg == null || centerArg.size() == 0) {
      return;
    }
    monitorCenter(centerArg.getDouble(1), centerArg.getDouble(0));
    float zoom = (float) arg.getDouble("zoom");
    monitorZoom(zoom);
    boolean isAnimate = arg.getBoolean("isanimate", true);
    mAmap.setCenterAndZoom(centerArg.getDouble(1), centerArg.getDouble(0), zoom, isAnimate);
  }
  // end region

  /**
   * Does nothing until the map has been created.
   */
  // region setbound
  @LynxUIMethod
  public void setBound(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    // The camera target sits under "bound" inside the argument, with the same points and padding
    // layout as the bound prop. isanimate is read from the outer argument and defaults to true.
    ReadableMap bound = arg.getMap("bound");
    ReadableArray pointsArray = bound.getArray("points");
    ArrayList<LynxLatLng> points = getLatLngList(pointsArray);
    boolean isAnimate = arg.getBoolean("isanimate", true);
    ReadableArray padding = bound.getArray("padding");
    if (padding == null || padding.size() <= 3) {
      mAmap.moveCamera(points, 100, 100, 100, 100, isAnimate);
    } else {
      int left = dp2px((float) padding.getDouble(1));
      int bottom = dp2px((float) padding.getDouble(3));
      int right = dp2px((float) padding.getDouble(0));
      int top = dp2px((float) padding.getDouble(2));
      mAmap.moveCamera(points, left, bottom, right, top, isAnimate);
    }
  }
  // end region

  // region getcenter
  @LynxUIMethod
  public void getCenter(Callback callback) {
    if (mAmap == null) {
      return;
    }
    if (callback == null) {
      return;
    }
    // Answers with [longitude, latitude]. With no map, no callback or no center, nothing is
    // invoked.
    LynxLatLng center = mAmap.getCenter();
    if (center == null) {
      return;
    }
    JavaOnlyArray centerArg = new JavaOnlyArray();
    centerArg.pushDouble(center.getLongitude());
    centerArg.pushDouble(center.getLatitude());
    // The first callback argument is 0 and the second is the payload, as in the other getters
    // here.
    callback.invoke(0, centerArg);
  }
  // endregion

  // region getzoom
  @LynxUIMethod
  public void getZoom(Callback callback) {
    if (mAmap == null) {
      return;
    }
    if (callback == null) {
      return;
    }
    float zoom = mAmap.getZoom();
    // The zoom is passed as a float. With no strategy or no callback, nothing is invoked.
    callback.invoke(0, zoom);
  }
  // endregion

  // region getbound
  @LynxUIMethod
  public void getBound(Callback callback) {
    if (mAmap == null) {
      return;
    }
    if (callback == null) {
      return;
    }
    // The strategy returns the visible region as named corner values. The far corners fill the top
    // entries of the result and the near corners fill the bottom ones.
    HashMap<String, Double> bound = mAmap.getVisibleRegion();
    if (bound == null) {
      return;
    }
    JavaOnlyArray resultArray = new JavaOnlyArray();
    JavaOnlyArray leftTop = new JavaOnlyArray();
    JavaOnlyArray rightTop = new JavaOnlyArray();
    JavaOnlyArray leftBottom = new JavaOnlyArray();
    JavaOnlyArray rightBottom = new JavaOnlyArray();
    // Each corner is [longitude, latitude]. A missing key just leaves that value out, so a corner
    // array can have fewer than two entries.
    if (bound.get("far_left_lng") != null) {
      leftTop.pushDouble(bound.get("far_left_lng"));
    }
    if (bound.get("far_left_lat") != null) {
      leftTop.pushDouble(bound.get("far_left_lat"));
    }
    if (bound.get("far_right_lng") != null) {
      rightTop.pushDouble(bound.get("far_right_lng"));
    }
    if (bound.get("far_right_lat") != null) {
      rightTop.pushDouble(bound.get("far_right_lat"));
    }

    if (bound.get("near_left_lng") != null) {
      leftBottom.pushDouble(bound.get("near_left_lng"));
    }
    if (bound.get("near_left_lat") != null) {
      leftBottom.pushDouble(bound.get("near_left_lat"));
    }

    if (bound.get("near_right_lng") != null) {
      rightBottom.pushDouble(bound.get("near_right_lng"));
    }
    if (bound.get("near_right_lat") != null) {
      rightBottom.pushDouble(bound.get("near_right_lat"));
    }

    // The result order is left top, right top, left bottom, right bottom.
    resultArray.pushArray(leftTop);
    resultArray.pushArray(rightTop);
    resultArray.pushArray(leftBottom);
    resultArray.pushArray(rightBottom);
    callback.invoke(0, resultArray);
  }
  // endregion

  // region getboundwithpadding
  @LynxUIMethod
  public void getBoundWithPadding(ReadableMap options, Callback callback) {
    if (mAmap == null) {
      return;
    }
    if (options == null || options.size() == 0) {
      return;
    }
    if (callback == null) {
      return;
    }
    // Returns the same corners as getBound, each moved inward by the given dp padding before being
    // converted back to coordinates.
    HashMap<String, Double> bound = mAmap.getVisibleRegion();
    if (bound == null) {
      return;
    }
    float leftPadding = 0.f;
    float topPadding = 0.f;
    float rightPadding = 0.f;
    float bottomPadding = 0.f;

    // Padding here is [left, top, right, bottom] in dp, a different index order from the bound
    // prop. With fewer than four entries all sides stay 0, and the corners only go through the
    // projection round trip.
    ReadableArray padding = options.getArray("padding");
    if (padding != null && padding.size() > 3) {
      leftPadding = (float) padding.getDouble(0);
      topPadding = (float) padding.getDouble(1);
      rightPadding = (float) padding.getDouble(2);
      bottomPadding = (float) padding.getDouble(3);
    }

    JavaOnlyArray resultArray = new JavaOnlyArray();
    JavaOnlyArray leftTop = new JavaOnlyArray();
    JavaOnlyArray rightTop = new JavaOnlyArray();
    JavaOnlyArray leftBottom = new JavaOnlyArray();
    JavaOnlyArray rightBottom = new JavaOnlyArray();
    // Left corners add the left padding and right corners subtract the right padding. Top corners
    // add the top padding, because screen y grows downward, and bottom corners subtract the bottom
    // padding. Example: padding [10, 10, 10, 10] at density 2 moves a left top corner at (0, 0) to
    // (20, 20) before converting it back.
    if (bound.get("far_left_lng") != null && bound.get("far_left_lat") != null) {
      LynxLatLng leftTopLatLng =
          getLatLngWithPadding(bound.get("far_left_lat"), bound.get("far_left_lng"), leftPadding,
              topPadding);
      leftTop.pushDouble(leftTopLatLng.getLongitude());
      leftTop.pushDouble(leftTopLatLng.getLatitude());
    }
    if (bound.get("far_right_lng") != null && bound.get("far_right_lat") != null) {
      LynxLatLng rightTopLatLng =
          getLatLngWithPadding(bound.get("far_right_lat"), bound.get("far_right_lng"),
              -rightPadding, topPadding);
      rightTop.pushDouble(rightTopLatLng.getLongitude());
      rightTop.pushDouble(rightTopLatLng.getLatitude());
    }
    if (bound.get("near_left_lng") != null && bound.get("near_left_lat") != null) {
      LynxLatLng leftBottomLatLng =
          getLatLngWithPadding(bound.get("near_left_lat"), bound.get("near_left_lng"), leftPadding,
              -bottomPadding);
      leftBottom.pushDouble(leftBottomLatLng.getLongitude());
      leftBottom.pushDouble(leftBottomLatLng.getLatitude());
    }
    if (bound.get("near_right_lng") != null && bound.get("near_right_lat") != null) {
      LynxLatLng rightBottomLatLng =
          getLatLngWithPadding(bound.get("near_right_lat"), bound.get("near_right_lng"),
              -rightPadding, -bottomPadding);
      rightBottom.pushDouble(rightBottomLatLng.getLongitude());
      rightBottom.pushDouble(rightBottomLatLng.getLatitude());
    }

    resultArray.pushArray(leftTop);
    resultArray.pushArray(rightTop);
    resultArray.pushArray(leftBottom);
    resultArray.pushArray(rightBottom);
    callback.invoke(0, resultArray);
  }
  // endregion

  private LynxLatLng getLatLngWithPadding(
      double lat, double lng, float x, float y) {
    // Projects the coordinate to screen pixels, shifts it by the dp offsets converted to pixels,
    // and projects it back. The shift is skipped when the projection fails.
    Point p = convertLatLngToPoint(lat, lng);
    if (p != null) {
      p.x += dp2px(x);
      p.y += dp2px(y);
    }

    return convertPointToLatLng(p);
  }

  /**
   * Prop forms of the gesture switches. The props setter passes false when the value is absent.
   */
  @LynxProp(name = "enable_zoom_gestures")
  public void enableInitZoomGestures(boolean enable) {
    if (mAmap == null) {
      return;
    }
    mAmap.setZoomGesturesEnabled(enable);
  }

  @LynxProp(name = "enable_scroll_gestures")
  public void enableInitScrollGestures(boolean enable) {
    if (mAmap == null) {
      return;
    }
    mAmap.setScollGesturesEnabled(enable);
  }

  @LynxProp(name = "enable_rotate_gestures")
  public void enableInitRotateGestures(boolean enable) {
    if (mAmap == null) {
      return;
    }
    mAmap.setRotateGesturesEnabled(enable);
  }

  @LynxProp(name = "enable_tilt_gestures")
  public void enableInitTiltGestures(boolean enable) {
    if (mAmap == null) {
      return;
    }
    mAmap.setTiltGesturesEnabled(enable);
  }

  @LynxProp(name = "enable_all_gestures")
  public void enableInitAllGestures(boolean enable) {
    if (mAmap == null) {
      return;
    }
    mAmap.setAllGesturesEnabled(enable);
  }

  // region enablezoomgestures
  @LynxUIMethod
  public void setZoomGesturesEnable(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    // In the UI method form, a missing enable key turns the gesture on, as long as the argument
    // map is not empty.
    boolean enable = arg.getBoolean("enable", true);
    mAmap.setZoomGesturesEnabled(enable);
  }
  // endregion

  // region enablescrollgestures
  @LynxUIMethod
  public void setScrollGesturesEnable(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    boolean enable = arg.getBoolean("enable", true);
    mAmap.setScollGesturesEnabled(enable);
  }
  // endregion

  // region enablerotategestures
  @LynxUIMethod
  public void setRotateGesturesEnable(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    boolean enable = arg.getBoolean("enable", true);
    mAmap.setRotateGesturesEnabled(enable);
  }
  // endregion

  // region enabletiltgestures
  @LynxUIMethod
  public void setTiltGesturesEnable(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    boolean enable = arg.getBoolean("enable", true);
    mAmap.setTiltGesturesEnabled(enable);
  }
  // endregion

  @LynxUIMethod
  public void setAllGesturesEnable(ReadableMap arg) {
    if (mAmap == null) {
      return;
    }
    if (arg == null || arg.size() == 0) {
      return;
    }
    boolean enable = arg.getBoolean("enable", true);
    mAmap.setAllGesturesEnabled(enable);
  }

  // region addannotation
  @LynxProp(name = "annotation")
  public void showAnnotation(ReadableArray annotation) {
    // Replaces the whole annotation set. The work runs on the network executor under the class
    // lock, which also serializes it with updateAnnotations across every map view.
    if (mAmap == null) {
      return;
    }
    if (annotation == null || annotation.size() == 0) {
      return;
    }
    LLog.i(TAG, "showAnnotation");
    ThreadUtil.getInstance().getNetworkExecutor().execute(() -> {
      synchronized (LynxMapView.class) {
        // Markers and positions change on the UI thread only, where the camera callbacks read
        // them.
        final int batch = ++mAnnotationBatch;
        // The clear is posted to the UI thread rather than run here. The new batch number, read by
        // the image callbacks below, keeps loads from any earlier set from adding markers after
        // it.
        UIThreadUtils.runOnUiThread(this::clearAllMarkersAndMaps);
        LynxMapMonitor.doDrawAnnotation(annotation.size());
        JavaOnlyArray changes = new JavaOnlyArray();
        // One count per item. Each skip, single-image success and failure counts down once, so the
        // wait below can end before its timeout.
        final CountDownLatch countDownLatch = new CountDownLatch(annotation.size());
        for (int i = 0; i < annotation.size(); i++) {
          final ReadableMap annotationItem = annotation.getMap(i);
          // Items without a first point are skipped. Only points[0] places the marker, and further
          // points are ignored.
          if (annotationItem == null || annotationItem.getArray("points") == null
              || annotationItem.getArray("points").getArray(0) == null) {
            countDownLatch.countDown();
            continue;
          }
          ReadableArray markerItem = annotationItem.getArray("points").getArray(0);
          final LynxLatLng latLng =
              new LynxLatLng(markerItem.getDouble(1), markerItem.getDouble(0));
          // Reverse the rotation direction for the map
          final float rotateAngle = (float) (360.0 - annotationItem.getDouble("rotateAngle", 0.f));
          // The rotation above is mirrored: 90 becomes 270, and a missing value becomes 360. alpha
          // defaults to fully opaque.
          final float alpha = (float) annotationItem.getDouble("alpha", 1.f);
          final String id = annotationItem.getString("id");

          ImageCallback callback = new ImageCallback() {
            @Override
            public void onSuccess(Bitmap markerIcon) {
              LLog.i(TAG, "onLoadSuccess");
              // An image that finishes after a newer annotation set has started is dropped, but it
              // still counts down so that this batch's wait can end.
              if (batch == mAnnotationBatch) {
                addMarker(id, latLng, markerIcon, rotateAngle, alpha, annotationItem);
              }
              countDownLatch.countDown();
            }

            @Override
            public void onSuccess(List<Bitmap> markerIcons) {}

            @Override
            public void onFail(BDMapException exception) {
              LLog.i(TAG, "onLoadFail");
              countDownLatch.countDown();
            }
          };
          // An imageGroup loads several images through loadAndMergeBitmaps. Otherwise a single
          // image comes from imageUrl, sized by imageSize in dp.
          ReadableMap imageGroup = annotationItem.getMap("imageGroup");
          if (imageGroup != null) {
            MapImageLoader.loadAndMergeBitmaps(
                getImageOptionsList(imageGroup.getArray("loadParams")), callback);
          } else {
            MapImageLoader.loadBitmap(getImageOptions(annotationItem.getString("imageUrl"),
                                          annotationItem.getMap("imageSize")),
                callback);
          }
          // Items drawn by a page-side widget record their position, so camera changes keep
          // reporting its screen point. The initial screen point is added to this batch's view
          // draw changes.
          boolean customWigetView = annotationItem.getBoolean("customWigetView", false);
          if (customWigetView) {
            addChangeResult(changes, id, latLng);
            UIThreadUtils.runOnUiThread(() -> mLatLngMap.put(id, latLng));
          }
        }
        // Unlike updateAnnotations, this send does not also require is_bind_viewdraw. onViewDraw
        // still requires a bound viewdraw listener.
        if (mIsCameraLoad && changes.size() > 0) {
          onViewDraw(changes);
        }
        // An interrupted wait is only printed, and collision still runs with whatever markers
        // exist by then.
        try {
          // Wait up to 3 seconds for the marker images before collision detection
          countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        // Text models are rebuilt from mCollisionMarkerMap and checked on the UI thread, using the
        // markers that have been added so far.
        if (mEnableCollision) {
          UIThreadUtils.runOnUiThread(() -> {
            buildTextModels();
            detectCollision();
          });
        }
      }
    });
  }

  /**
   * Builds one option per load param, with url, index, and dp sizes converted to pixels. Returns
   * null when there are no params, and the index is passed to the loader as given.
   */
  private List<ImageOptions> getImageOptionsList(ReadableArray loadParams) {
    if (loadParams == null) {
      return null;
    }
    List<ImageOptions> imageOptionsList = new ArrayList<>();
    for (int i = 0; i < loadParams.size(); i++) {
      ImageOptions imageOptions = new ImageOptions();
      ReadableMap map = loadParams.getMap(i);
      imageOptions.setUrl(map.getString("url"));
      imageOptions.setWidth(dp2px((float) map.getDouble("width")));
      imageOptions.setHeight(dp2px((float) map.getDouble("height")));
      imageOptions.setIndex(map.getInt("index"));
      imageOptionsList.add(imageOptions);
    }
    return imageOptionsList;
  }

  /**
   * Returns null for an empty url. Without imageSize, the width and height keep the ImageOptions
   * defaults.
   */
  private ImageOptions getImageOptions(String imageUrl, ReadableMap imageSize) {
    if (TextUtils.isEmpty(imageUrl)) {
      return null;
    }
    ImageOptions imageOptions = new ImageOptions();
    imageOptions.setUrl(imageUrl);
    if (imageSize != null) {
      imageOptions.setWidth(dp2px((float) imageSize.getDouble("width")));
      imageOptions.setHeight(dp2px((float) imageSize.getDouble("height")));
    }
    return imageOptions;
  }

  /**
   * Destroys every icon and text marker, including the user location marker, which is also kept in
   * mMarkerMap. It also empties the collision and widget position maps. Polylines are not touched.
   */
  private void clearAllMarkersAndMaps() {
    clearMarkerMap(mMarkerMap);
    clearMarkerMap(mTextMarkerMap);
    if (mCollisionMarkerMap != null && mCollisionMarkerMap.size() > 0) {
      mCollisionMarkerMap.clear();
    }

    if (mCollisionTextModels != null && mCollisionTextModels.size() > 0) {
      mCollisionTextModels.clear();
    }
    if (mLatLngMap != null && mLatLngMap.size() > 0) {
      mLatLngMap.clear();
    }
  }

  /**
   * Each non-null marker is destroyed first, and then the map is emptied.
   */
  private void clearMarkerMap(Map<String, ILynxMarker> markerMap) {
    if (markerMap != null && markerMap.size() > 0) {
      for (Map.Entry<String, ILynxMarker> entry : markerMap.entrySet()) {
        ILynxMarker marker = entry.getValue();
        if (marker != null) {
          marker.destroy();
        }
      }
      markerMap.clear();
    }
  }

  /**
   * Inflates the single text layout and styles its StrokeTextView. The returned view becomes the
   * icon of a text marker.
   */
  private View getMarkerTextView(String content, ReadableMap contentStyle) {
    View markerTextLayout =
        LayoutInflater.from(mContext).inflate(R.layout.marker_text_layout, null);
    StrokeTextView tvContent = markerTextLayout.findViewById(R.id.marker_text);
    renderTextView(tvContent, content, contentStyle);
    return markerTextLayout;
  }

  /**
   * Applies an RGBA style map to a text view. Without a style, only the text is set and the layout
   * defaults remain.
   */
  @SuppressLint("WrongViewCast")
  private void renderTextView(StrokeTextView tvContent, String content, ReadableMap contentStyle) {
    tvContent.setText(content);
    if (contentStyle == null) {
      return;
    }
    // The font size is in dp and defaults to 14. Bold is the only weight option.
    float fontSize = (float) contentStyle.getDouble("font_size", 14);
    tvContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);
    boolean isBold = contentStyle.getBoolean("is_bold", false);
    if (isBold) {
      tvContent.setTypeface(Typeface.DEFAULT_BOLD);
    }
    // Colors arrive as RGBA integers and are rotated to Android ARGB. The default is black written
    // in RGBA, so a missing font_color converts back to opaque black.
    int fontColor = (int) contentStyle.getLong(
        "font_color", argb2rgba(Color.BLACK));
    tvContent.setTextColor(rgba2argb(fontColor));
    ReadableMap maxSize = contentStyle.getMap("max_size");
    if (maxSize != null) {
      // max_size limits only the width, which is 120 dp when the map has no width entry.
      float maxWidth = (float) maxSize.getDouble("width", 120.0);
      tvContent.setMaxWidth(dp2px(maxWidth));
    }
    // A shadow color of 0 disables the stroke. Any other value outlines the text and adds a shadow
    // of radius 10 in the same converted color.
    long shadowColor = contentStyle.getLong("shadow_color", 0);
    if (shadowColor == 0) {
      tvContent.setStrokeColor(0);
    } else {
      tvContent.setStrokeColor(rgba2argb((int) shadowColor));
      tvContent.setShadowLayer(10, 0, 0, rgba2argb((int) shadowColor));
    }
    // The default background is transparent white, so text with no background_color shows the map
    // behind it.
    int backgroundColor = (int) contentStyle.getLong(
        "background_color", argb2rgba(Color.argb(0x00, 0xFF, 0xFF, 0xFF)));
    tvContent.setBackgroundColor(rgba2argb(backgroundColor));
  }

  /**
   * Adds a text marker whose anchor places the text relative to the coordinate. For CENTER
   * alignment the text is centered on the point; otherwise its top edge sits at the point. The
   * view is measured unconstrained first, because anchors are fractions of its size.
   */
  private ILynxMarker addTextMarker(String id, LynxLatLng latLng, View markerView, float zIndex,
      float offsetX, float offsetY, int alignment, float contentPadding,
      LynxOnMarkerClickListener listener) {
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    markerView.measure(widthMeasureSpec, heightMeasureSpec);
    int widthOfTextView = markerView.getMeasuredWidth(); // width of textview
    int heightOfTextView = markerView.getMeasuredHeight(); // height of textview
    float baseAnchorY = 0.f;
    if (alignment == CollisionTextModel.CENTER) {
      baseAnchorY = 0.5f;
    }
    // Offsets in dp become anchor shifts. Example: offsetY 5 and contentPadding 5 at density 2
    // give 20 px; for text 40 px tall with TOP_BOTTOM alignment, anchorY is 0 - 20/40 = -0.5, so
    // the text starts 20 px below the point.
    float anchorX = 0.5f - (float) dp2px(offsetX) / widthOfTextView;
    float anchorY = baseAnchorY - (float) dp2px(offsetY + contentPadding) / heightOfTextView;
    ILynxMarker textMarker = mAmap.addMarker(markerView, latLng.getLatitude(), latLng.getLongitude(),
        zIndex, anchorX, anchorY, id, listener);
    // With collision enabled, the marker's pixel size, alignment, padding and z-index are stored
    // so that detectCollision can rebuild its screen box. Markers added while collision is off
    // never take part.
    if (mEnableCollision) {
      CollisionTextModel textModel = new CollisionTextModel(textMarker);
      textModel.setLatLng(latLng);
      textModel.setWidth(markerView.getMeasuredWidth());
      textModel.setHeight(markerView.getMeasuredHeight());
      textModel.setAlignmentType(alignment);
      textModel.setContentPadding(dp2px(offsetY + contentPadding));
      textModel.setZIndex((int) zIndex);
      textModel.setId(id);
      mCollisionMarkerMap.put(id, textModel);
    }
    return textMarker;
  }

  /**
   * Stacks each text item in a vertical layout as a single-line, end-ellipsized, centered
   * StrokeTextView, styled the same way as single text.
   */
  @SuppressLint("WrongViewCast")
  private View getMarkerMtextView(int alignment, ReadableMap mtext, Bitmap markerIcon) {
    LinearLayout markerMtextLayout = (LinearLayout)
        LayoutInflater.from(mContext).inflate(R.layout.marker_mtext_layout, null);
    LinearLayout markerMtextLayoutInner = markerMtextLayout.findViewById(R.id.marker_mtext_layout);
    markerMtextLayoutInner.setOrientation(LinearLayout.VERTICAL);
    ReadableArray textItems = mtext.getArray("textItems");
    if (textItems != null && textItems.size() > 0) {
      for (int j = 0; j < textItems.size(); j++) {
        ReadableMap textItem = textItems.getMap(j);
        String content = textItem.getString("content");
        ReadableMap contentStyle = textItem.getMap("style");
        StrokeTextView subText = new StrokeTextView(mContext);
        subText.setLines(1);
        subText.setEllipsize(TextUtils.TruncateAt.END);
        renderTextView(subText, content, contentStyle);
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        markerMtextLayoutInner.addView(subText, layoutParams);
      }
    }
    // For centered text over an icon, the inner layout is grown to at least the icon's size.
    // Example: text 120x40 px and an icon 80x100 px give a 120x100 layout.
    if (alignment == CollisionTextModel.CENTER && markerIcon != null) {
      int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      markerMtextLayoutInner.measure(widthMeasureSpec, heightMeasureSpec);
      int widthOfTextView = markerMtextLayoutInner.getMeasuredWidth(); // width of textview
      int heightOfTextView = markerMtextLayoutInner.getMeasuredHeight();
      int widthOfBitmap = markerIcon.getWidth();
      int heightOfBitmap = markerIcon.getHeight();
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) markerMtextLayoutInner.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.width = Math.max(widthOfTextView, widthOfBitmap);
        layoutParams.height = Math.max(heightOfTextView, heightOfBitmap);
        markerMtextLayoutInner.setLayoutParams(layoutParams);
      }
    }
    return markerMtextLayout;
  }
  // end region

  // region markeranimation
  @LynxUIMethod
  public void startMarkerAnimation(ReadableMap options) {
    if (mAmap == null) {
      return;
    }
    if (options == null || options.size() == 0) {
      return;
    }
    // Animates both the icon marker and the text marker that share the id. An id that matches only
    // one of them, or neither, animates whatever exists, because missing markers are skipped.
    String markerId = options.getString("id");
    if (TextUtils.isEmpty(markerId)) {
      return;
    }
    ILynxMarker marker = mMarkerMap.get(markerId);
    ILynxMarker markerText = mTextMarkerMap.get(markerId);
    startMarkerAnimationInternal(marker, options);
    startMarkerAnimationInternal(markerText, options);
  }

  private void startMarkerAnimationInternal(ILynxMarker marker, ReadableMap options) {
    if (marker == null) {
      return;
    }
    // Builds the scale and alpha styles that are given. With neither, an empty list is still
    // passed to the strategy.
    List<LynxAnimationStyle> animationStyles = new ArrayList<>();
    ReadableMap scale = options.getMap("scale");
    ReadableMap alpha = options.getMap("alpha");
    if (scale != null) {
      animationStyles.add(getAnimationStyle(LynxAnimationStyle.ANIMATION_SCALE, scale));
    }
    if (alpha != null) {
      animationStyles.add(getAnimationStyle(LynxAnimationStyle.ANIMATION_ALPHA, alpha));
    }
    mAmap.startMarkerAnimation(marker, animationStyles);
  }

  private LynxAnimationStyle getAnimationStyle(int type, ReadableMap animationOpt) {
    float from = (float) animationOpt.getDouble("from");
    float to = (float) animationOpt.getDouble("to");
    // duration defaults to 250 ms, while from, to and interpolator are read without defaults.
    long duration = animationOpt.getLong("duration", 250L);
    int interpolatorStyle = animationOpt.getInt("interpolator");
    ReadableMap value = animationOpt.getMap("bezierParams");
    Interpolator interpolator = getInterpolator(interpolatorStyle, value);
    LynxAnimationStyle animationStyle = new LynxAnimationStyle();
    animationStyle.setType(type);
    animationStyle.setFrom(from);
    animationStyle.setTo(to);
    animationStyle.setDuration(duration);
    animationStyle.setInterpolator(interpolator);
    return animationStyle;
  }

  private Interpolator getInterpolator(int style, ReadableMap value) {
    Interpolator interpolator = new LinearInterpolator();
    // only style 1 uses a cubic bezier curve
    if (style != 1) {
      return interpolator;
    }
    // Style 1 without bezierParams falls back to the linear interpolator.
    if (value != null) {
      float x1 = (float) value.getDouble("x1");
      float y1 = (float) value.getDouble("y1");
      float x2 = (float) value.getDouble("x2");
      float y2 = (float) value.getDouble("y2");
      interpolator = new EaseCubicInterpolator(x1, y1, x2, y2);
    }
    return interpolator;
  }

  /**
   * Loads the user location icon in the background. On success it is added centered on the point,
   * with no rotation, full alpha and no click listener.
   */
  @LynxProp(name = "user_location_annotation")
  public void setUserLocationAnnotation(ReadableMap userLocation) {
    if (mAmap == null) {
      return;
    }
    if (userLocation == null || userLocation.size() == 0
        || userLocation.getArray("points") == null
        || userLocation.getArray("points").getArray(0) == null) {
      return;
    }
    // Set before the image loads, so the property set reports the request even if loading fails.
    mNeedUserLocation = true;
    ThreadUtil.getInstance().getNetworkExecutor().execute(() -> {
      final String id = userLocation.getString("id");
      final LynxLatLng latLng =
          new LynxLatLng(userLocation.getArray("points").getArray(0).getDouble(1),
              userLocation.getArray("points").getArray(0).getDouble(0));
      final float zIndex = (float) userLocation.getDouble("zIndex", 0);
      ImageCallback callback = new ImageCallback() {
        @Override
        public void onSuccess(Bitmap bitmap) {
          LLog.i(TAG, "onLoadSuccess");
          // Each success replaces the previous marker, so repeated props leave a single user
          // location marker.
          if (mUserLocationMarker != null) {
            mUserLocationMarker.destroy();
          }
          mUserLocationMarker = mAmap.addMarker(bitmap, latLng.getLatitude(), latLng.getLongitude(),
              0.f, 1.0f, true, zIndex, 0.5f, 0.5f, id, null);
          // The marker is also stored in mMarkerMap under its id, so selection and animation by id
          // reach it. The next annotation prop clears that map and destroys the marker.
          mMarkerMap.put(id, mUserLocationMarker);
          if (mSensorHelper != null) {
            mSensorHelper.setCurrentMarker(mUserLocationMarker);
          }
        }

        @Override
        public void onSuccess(List<Bitmap> list) {}

        @Override
        public void onFail(BDMapException exception) {
          LLog.i(TAG, "onLoadFail");
        }
      };
      ReadableMap imageGroup = userLocation.getMap("imageGroup");
      if (imageGroup != null) {
        MapImageLoader.loadAndMergeBitmaps(
            getImageOptionsList(imageGroup.getArray("loadParams")), callback);
      } else {
        MapImageLoader.loadBitmap(
            getImageOptions(userLocation.getString("imageUrl"), userLocation.getMap("imageSize")),
            callback);
      }
    });
  }

  /**
   * Whether clicking a marker toggles its selection and sends select events; an empty value
   * means true
   */
  @LynxProp(name = "is_bind_selectannotation")
  public void isBindSelectAnnotation(String isBind) {
    // A value other than "true" or "false" keeps the previous setting.
    if (TextUtils.isEmpty(isBind)) {
      mIsBindSelectAnnotation = true;
      return;
    }
    if (isBind.equals("true")) {
      mIsBindSelectAnnotation = true;
    }
    if (isBind.equals("false")) {
      mIsBindSelectAnnotation = false;
    }
  }

  /**
   * Whether annotation collision rendering is enabled
   */
  @LynxProp(name = "enable_collision")
  public void enableCollision(boolean enable) {
    // Affects text markers added after the change and the next detection run. Markers already
    // added while collision was off have no collision data.
    mEnableCollision = enable;
  }

  /**
   * Percentage of superposition allowed for two markers
   */
  @LynxProp(name = "collision_percent")
  public void collisionPercent(double percent) {
    // Passed unchanged to Boundary.isIntersect as its allowance; it stays 0 until this prop is
    // set.
    mCollisionPercent = (float) percent;
  }

  /**
   * Whether follow mobile sensors is required
   */
  @LynxProp(name = "need_user_location_heading")
  public void setNeedUserLocationHeading(boolean needUserHeading) {
    // Registers or unregisters the sensor listener right away. The flag also decides whether
    // returning from the background registers it again.
    mNeedUserLocationHeading = needUserHeading;
    if (mNeedUserLocationHeading) {
      addSensorListener();
    } else {
      removeSensorListener();
    }
  }
  // end region

  // region deselectannotation
  @LynxUIMethod
  public void deselectAnnotation(ReadableMap argument) {
    // Sends the unselect event and clears the highlight even for an unknown id, and remembers that
    // id as last clicked.
    String markerId = argument.getString("identifier");
    setMarkerSelect(markerId, false);
    mLastClickedMarkerId = markerId;
  }
  // endregion

  // region select annotation
  @LynxUIMethod
  public void selectAnnotation(ReadableMap argument) {
    // Selecting also deselects the previously remembered id when it differs, as a marker click
    // does.
    String markerId = argument.getString("identifier");
    setMarkerSelect(markerId, true);
    if (mLastClickedMarkerId != null && !mLastClickedMarkerId.equals(markerId)) {
      setMarkerSelect(mLastClickedMarkerId, false);
    }
    mLastClickedMarkerId = markerId;
  }
  // endregion

  // region update annotation
  @LynxUIMethod
  public void updateAnnotations(ReadableMap annotation) {
    // Applies a partial change to the current annotations: type 1 deletes by id, while 0 adds and
    // 2 updates once the image has loaded. It runs on the same executor and lock as
    // showAnnotation, so the two loops never run at the same time.
    if (mAmap == null) {
      return;
    }
    if (annotation == null || annotation.size() == 0) {
      return;
    }
    LLog.i(TAG, "updateAnnotation" + this);
    ThreadUtil.getInstance().getNetworkExecutor().execute(() -> {
      synchronized (LynxMapView.class) {
        // The batch number is read but not raised. An update's images are dropped only if a later
        // annotation prop starts a new set before they load.
        final int batch = mAnnotationBatch;
        final int type = annotation.getInt("type");
        ReadableArray annotationArray = annotation.getArray("annotations");
        LynxMapMonitor.doUpdateAnnotation(annotationArray.size(), type);
        JavaOnlyArray changes = new JavaOnlyArray();
        final CountDownLatch countDownLatch = new CountDownLatch(annotationArray.size());
        for (int i = 0; i < annotationArray.size(); i++) {
          final ReadableMap annotationItem = annotationArray.getMap(i);
          if (annotationItem == null) {
            countDownLatch.countDown();
            continue;
          }
          final String id = annotationItem.getString("id");
          // Deletes are posted to the UI thread and need no image. Each one still counts down, so
          // the wait below is not held up.
          if (type == 1) {
            UIThreadUtils.runOnUiThread(() -> deleteMarker(id));
            countDownLatch.countDown();
            continue;
          }
          if (annotationItem.getArray("points") == null
              || annotationItem.getArray("points").getArray(0) == null) {
            countDownLatch.countDown();
            continue;
          }
          ReadableArray pointsArray = annotationItem.getArray("points").getArray(0);
          final LynxLatLng latLng =
              new LynxLatLng(pointsArray.getDouble(1), pointsArray.getDouble(0));
          // Reverse the rotation direction for the map
          final float rotateAngle =
              (float) (360.0 - annotationItem.getDouble("rotateAngle", 0.f));
          final float alpha = (float) annotationItem.getDouble("alpha", 1.f);
          ImageCallback callback = new ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
              LLog.i(TAG, "onLoadSuccess" + LynxMapView.this);
              // Any other type loads the image and then does nothing with it.
              if (type == 0 && batch == mAnnotationBatch) {
                addMarker(id, latLng, bitmap, rotateAngle, alpha, annotationItem);
              } else if (type == 2 && batch == mAnnotationBatch) {
                updateMarker(id, latLng, bitmap, rotateAngle, alpha, annotationItem);
              }
              countDownLatch.countDown();
            }

            @Override
            public void onSuccess(List<Bitmap> list) {}

            @Override
            public void onFail(BDMapException exception) {
              LLog.i(TAG, "onLoadFailure" + LynxMapView.this);
              countDownLatch.countDown();
            }
          };
          ReadableMap imageGroup = annotationItem.getMap("imageGroup");
          if (imageGroup != null) {
            MapImageLoader.loadAndMergeBitmaps(
                getImageOptionsList(imageGroup.getArray("loadParams")), callback);
          } else {
            MapImageLoader.loadBitmap(getImageOptions(annotationItem.getString("imageUrl"),
                                          annotationItem.getMap("imageSize")),
                callback);
          }

          // Custom widget positions are recorded for every add or update item that asks for it,
          // whatever its type.
          boolean customWigetView = annotationItem.getBoolean("customWigetView", false);
          if (customWigetView) {
            addChangeResult(changes, id, latLng);
            UIThreadUtils.runOnUiThread(() -> mLatLngMap.put(id, latLng));
          }
        }
        // Here view draw also needs is_bind_viewdraw, on top of the listener check in onViewDraw.
        if (mIsCameraLoad && mIsBindViewDraw) {
          if (changes.size() > 0) {
            onViewDraw(changes);
          }
        }
        try {
          countDownLatch.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }

        if (mEnableCollision) {
          UIThreadUtils.runOnUiThread(() -> {
            buildTextModels();
            detectCollision();
          });
        }
      }
    });
  }

  /**
   * Runs on the UI thread and removes every trace of the id: icon and text markers are destroyed,
   * and the collision and widget position entries are dropped. When collision is on, the sorted
   * model list is rebuilt from the map afterwards.
   */
  private void deleteMarker(String id) {
    clearMarkerById(mMarkerMap, id);
    clearMarkerById(mTextMarkerMap, id);
    mCollisionMarkerMap.remove(id);
    mLatLngMap.remove(id);
  }

  /**
   * Updates markers in place instead of recreating them. The icon marker gets a new position,
   * icon, rotation and alpha; the text marker gets position and alpha plus a view rebuilt from
   * mtext or content. Anchors, offsets, z-index and collision data are not recomputed.
   */
  private void updateMarker(String id, LynxLatLng latLng, Bitmap icon, float rotateAngle,
      float alpha, ReadableMap annotationItem) {
    ILynxMarker marker = mMarkerMap.get(id);
    if (marker != null) {
      marker.setPosition(latLng);
      marker.updateMarkerIcon(icon);
      marker.setRotateAngle(rotateAngle);
      marker.setAlpha(alpha);
    }
    // Update the text marker
    ReadableMap mtext = annotationItem.getMap("mtext");
    String content = annotationItem.getString("content");
    final ReadableMap contentStyle = annotationItem.getMap("contentStyle");
    ILynxMarker textMarker = mTextMarkerMap.get(id);
    if (textMarker != null) {
      textMarker.setPosition(latLng);
      textMarker.setAlpha(alpha);
      if (mtext != null) {
        // Rebuild the multi-line text view
        int alignment = mtext.getInt("alignment", CollisionTextModel.TOP_BOTTOM);
        textMarker.updateMarkerIcon(getMarkerMtextView(alignment, mtext, icon));
      } else if (content != null) {
        // Rebuild the single text view
        textMarker.updateMarkerIcon(getMarkerTextView(content, contentStyle));
      }
    }
  }

  private void clearMarkerById(Map<String, ILynxMarker> markerMap, String id) {
    ILynxMarker marker = markerMap.get(id);
    if (marker != null) {
      marker.destroy();
    }
    markerMap.remove(id);
  }

  /**
   * Creates the icon marker and, when the item has mtext or non-empty content, a text marker under
   * the same id; mtext wins when both are present. The alignment sets the anchors, and the same
   * value goes to the text marker and its collision data.
   */
  private void addMarker(String id, LynxLatLng latLng, Bitmap icon, float rotateAngle, float alpha,
      ReadableMap annotationItem) {
    ReadableMap mtext = annotationItem.getMap("mtext");
    String content = annotationItem.getString("content");
    final ReadableMap contentStyle = annotationItem.getMap("contentStyle");
    float zIndex = (float) annotationItem.getDouble("zIndex", 0);
    View textView = null;
    // An icon without text keeps CENTER alignment, so its anchor is the icon center. Text without
    // contentStyle falls back to TOP_BOTTOM.
    int alignment = CollisionTextModel.CENTER;
    float contentPadding = 0;
    if (mtext != null) {
      alignment = mtext.getInt("alignment", CollisionTextModel.TOP_BOTTOM);
      contentPadding = (float) mtext.getDouble("content_padding", 0);
      textView = getMarkerMtextView(alignment, mtext, icon);
    } else if (!TextUtils.isEmpty(content)) {
      if (contentStyle != null) {
        alignment = contentStyle.getInt("alignment", CollisionTextModel.TOP_BOTTOM);
        contentPadding = (float) contentStyle.getDouble("content_padding", 0);
      } else {
        alignment = CollisionTextModel.TOP_BOTTOM;
      }
      textView = getMarkerTextView(content, contentStyle);
    }

    // When the text sits below, the icon's bottom edge rests on the point; otherwise the icon is
    // centered on it.
    float anchorY = 0.5f;
    // alignment 0: text below the marker
    if (alignment == CollisionTextModel.TOP_BOTTOM) {
      anchorY = 1.0f;
    } else {
      anchorY = 0.5f;
    }
    float anchorX = 0.5f;
    float offsetX = 0.0f;
    float offsetY = 0.0f;
    ReadableMap offset = annotationItem.getMap("offset");
    if (offset != null) {
      offsetX = (float) offset.getDouble("offsetX", 0);
      offsetY = (float) offset.getDouble("offsetY", 0);
      // Example: offsetX 10 at density 2 is 20 px, and on an icon 80 px wide anchorX becomes 0.5 -
      // 20/80 = 0.25, which shifts the icon 20 px to the right. offsetY works the same way on the
      // height, with positive values moving the icon down.
      anchorX = 0.5f - (float) dp2px(offsetX) / icon.getWidth();
      anchorY = anchorY - (float) dp2px(offsetY) / icon.getHeight();
    }
    // The icon marker gets its own click listener, and the text marker gets another one. Both
    // report the same id.
    ILynxMarker marker =
        mAmap.addMarker(icon, latLng.getLatitude(), latLng.getLongitude(), rotateAngle, alpha, false,
            zIndex, anchorX, anchorY, id, new MapMarkerSelectListener());
    // This object needs to be destroyed manually
    mMarkerMap.put(id, marker);
    // An animate map starts the same animation on the icon marker now and on the text marker once
    // it exists.
    ReadableMap animate = annotationItem.getMap("animate");
    if (animate != null) {
      startMarkerAnimationInternal(marker, animate);
    }
    LLog.i(TAG, "addMarker: " + marker + "latLng : " + latLng);
    if (textView != null) {
      ILynxMarker textMarker = addTextMarker(id, latLng, textView, zIndex, offsetX, offsetY,
          alignment, contentPadding, new MapMarkerSelectListener());
      mTextMarkerMap.put(id, textMarker);
      // For centered mtext (alignment 1), only the text marker handles clicks
      if (alignment == CollisionTextModel.CENTER && mtext != null) {
        marker.setClickable(false);
      }
      if (animate != null) {
        startMarkerAnimationInternal(textMarker, animate);
      }
    }
  }
  // end region

  private void buildTextModels() {
    // Rebuilds the list from the map and sorts it by z-index, highest first. Example: z-indexes 1,
    // 3, 2 give 3, 2, 1. Equal values keep their map iteration order, because the sort is stable.
    mCollisionTextModels = new ArrayList<>(mCollisionMarkerMap.values());
    Collections.sort(
        mCollisionTextModels, (left, right) -> right.getZIndex() - left.getZIndex());
  }

  // region line

  /**
   *
   * @param trackArray
   * <br> line = [{
   * <br>  points:[[171.235321,2532.242333],[256.235321,2532.242333]],//Track
   *
   * <br> extra:{
   * <br> stroke_color:0xFF00FF00,//Line color
   * <br> line_width:1,//Line width
   * <br> }
   *
   * <br> },
   * <br> ]
   */
  @LynxProp(name = "line")
  public void showLine(ReadableArray trackArray) {
    // Replaces all lines drawn by earlier values with one polyline per item. Each item's points
    // are [longitude, latitude] pairs.
    if (mAmap == null) {
      return;
    }
    if (trackArray == null || trackArray.size() == 0) {
      return;
    }
    clearAllPolylines();
    LynxMapMonitor.doDrawLine(trackArray.size());
    for (int i = 0; i < trackArray.size(); i++) {
      ReadableMap trackItem = trackArray.getMap(i);
      ReadableArray pointsArray = trackItem.getArray("points");
      ArrayList<LynxLatLng> points = getLatLngList(pointsArray);

      // Defaults for an item without extra: 10 px wide, opaque red, solid line, full alpha.
      int lineWidth = 10;
      int strokeColor = Color.RED;
      float alpha = 1.f;
      boolean isDottedLine = false;

      ReadableMap extra = trackItem.getMap("extra");
      if (extra != null) {
        // line_width is in dp. Its default is 10 px converted to dp and back, so it is only close
        // to 10 px. Example at density 2.75: px2dp(10) is 4, and dp2px(4) is 11.
        lineWidth = dp2px((float) extra.getDouble("line_width", px2dp(10.f)));
        // stroke_color is RGBA. The default is red written in RGBA, which converts back to
        // Color.RED.
        strokeColor = (int) extra.getLong(
            "stroke_color", argb2rgba(Color.RED));
        strokeColor = rgba2argb(strokeColor);
        isDottedLine = extra.getBoolean("isDottedLine", false);
        alpha = (float) extra.getDouble("alpha", 1.f);
      }

      ILynxPolyline polyline = mAmap.addPolyline(
          points, lineWidth, strokeColor, isDottedLine, alpha);
      mPolylineList.add(polyline);
    }
  }
  // end region

  // region lnglatToPoint
  @LynxUIMethod
  public void lnglatToPoint(ReadableMap argument, Callback callback) {
    if (mAmap == null) {
      return;
    }
    if (argument == null || argument.size() == 0) {
      return;
    }
    if (callback == null) {
      return;
    }
    // lnglat is [longitude, latitude]. The result is the screen point [x, y] in pixels, sent as
    // doubles.
    ReadableArray arPoint = argument.getArray("lnglat");
    if (arPoint == null || arPoint.size() < 2) {
      return;
    }
    Point point = convertLatLngToPoint(arPoint.getDouble(1), arPoint.getDouble(0));
    if (point == null) {
      return;
    }
    JavaOnlyArray result = new JavaOnlyArray();
    result.pushDouble(point.x);
    result.pushDouble(point.y);
    callback.invoke(0, result);
  }
  // end region

  /**
   * Clear all polylines in the map
   */
  private void clearAllPolylines() {
    if (mPolylineList != null && mPolylineList.size() > 0) {
      for (ILynxPolyline polyline : mPolylineList) {
        if (polyline != null) {
          polyline.remove();
        }
      }
      mPolylineList.clear();
    }
  }

  /**
   * Hides text markers that overlap ones already placed. Models are walked in descending z-index,
   * and each box is tested against every kept box with the configured percent. A box that hits
   * none stays visible and is kept; a box that hits any is hidden and not kept, so it cannot hide
   * later markers.
   */
  private void detectCollision() {
    long begin = SystemClock.elapsedRealtime();
    Point boxCenter = new Point();
    Boundary b2 = new Boundary();
    List<Boundary> occupied = new ArrayList<>();
    for (CollisionTextModel textModel : mCollisionTextModels) {
      LynxLatLng latLng = textModel.getLatLng();
      Point point = null;
      if (latLng != null) {
        point = convertLatLngToPoint(latLng.getLatitude(), latLng.getLongitude());
      }
      if (point != null) {
        // alignment 0: text below the marker, 1: text centered on the marker
        if (textModel.getAlignmentType() == CollisionTextModel.TOP_BOTTOM) {
          // Example for text below the marker: point (100, 200), height 40 and content padding 6
          // give a box centered at (100, 226), just under the point.
          boxCenter.set(point.x, point.y + textModel.getHeight() / 2 + textModel.getContentPadding());
        } else if (textModel.getAlignmentType() == CollisionTextModel.CENTER) {
          boxCenter.set(point.x, point.y);
        }
      }

      b2.initWithCenterAndSize(
          boxCenter, textModel.getWidth(), textModel.getHeight(), textModel.getId());
      boolean intersect = false;
      for (Boundary b1 : occupied) {
        intersect = b1.isIntersect(b2, mCollisionPercent);
        if (intersect) {
          break;
        }
      }
      if (!intersect) {
        if (textModel.getMarker() != null) {
          textModel.getMarker().setVisable(true);
        }
        // A copy is stored because b2 is reused and reset for the next model.
        occupied.add(b2.copy());
      } else {
        if (textModel.getMarker() != null) {
          textModel.getMarker().setVisable(false);
        }
      }
    }
    // Reports the model count and the time spent in milliseconds.
    LynxMapMonitor.doCollisionTimeCost(
        mCollisionTextModels.size(), SystemClock.elapsedRealtime() - begin);
  }

  /**
   * Returns null when there is no strategy; callers skip the point in that case.
   */
  private Point convertLatLngToPoint(double latitude, double longitude) {
    if (mAmap == null) {
      return null;
    }
    return mAmap.getScreenLocation(latitude, longitude);
  }

  private LynxLatLng convertPointToLatLng(Point point) {
    if (mAmap == null) {
      return null;
    }
    return mAmap.fromScreenLocation(point);
  }

  /**
   * Rounds to the nearest pixel for non-negative input. Example: 10 dp at density 2.75 is 27.5 +
   * 0.5 = 28 px.
   */
  private int dp2px(float value) {
    final float scale = mContext.getResources().getDisplayMetrics().density;
    return (int) (value * scale + 0.5f);
  }

  /**
   * Inverse of dp2px with the same rounding: 10 px at density 2.75 gives 4 dp.
   */
  private int px2dp(float pxValue) {
    final float scale = mContext.getResources().getDisplayMetrics().density;
    return (int) (pxValue / scale + 0.5f);
  }

  /**
   * Reports the total display time, destroys the strategy's map and the sensor helper, and
   * unregisters the lifecycle notification.
   */
  @Override
  public void destroy() {
    super.destroy();
    LynxMapMonitor.displayTotalTime(SystemClock.elapsedRealtime() - mCreateTime);
    LynxMapMonitor.destroyMap();
    if (mAmap != null) {
      mAmap.onDestroy();
    }
    destroySensorHelper();
    MyLifecycleObserver.removeNotification(mLifecycleNotification);
  }

  private void addSensorListener() {
    if (mSensorHelper != null) {
      mSensorHelper.registerSensorListener();
    }
  }

  private void removeSensorListener() {
    if (mSensorHelper != null) {
      mSensorHelper.unRegisterSensorListener();
    }
  }

  /**
   * Nulls the helper after unregistering it, so later heading props or foreground notifications do
   * nothing.
   */
  private void destroySensorHelper() {
    if (mSensorHelper != null) {
      mSensorHelper.unRegisterSensorListener();
      mSensorHelper.setCurrentMarker(null);
      mSensorHelper = null;
    }
  }
  private void doExitBackgroundTask() {
    if (mNeedUserLocationHeading) {
      addSensorListener();
    }
  }

  private void doEnterBackgroundTask() {
    removeSensorListener();
  }

  /**
   * Sends the select or unselect event first, even when no marker has the id. It then updates the
   * icon and text markers that share that id.
   */
  private void setMarkerSelect(String markerId, boolean select) {
    if (select) {
      onMarkerSelect(markerId);
    } else {
      onMarkerUnselect(markerId);
    }
    ILynxMarker marker = mMarkerMap.get(markerId);
    if (marker != null) {
      marker.setSelected(select);
    }
    ILynxMarker markerText = mTextMarkerMap.get(markerId);
    if (markerText != null) {
      markerText.setSelected(select);
    }
  }

  /**
   * Rotates ARGB to RGBA by moving the alpha byte to the low end. Example: 0xFF000000 (black)
   * becomes 0x000000FF.
   */
  private int argb2rgba(int color) {
    return (color >>> 24) | (color << 8);
  }

  /**
   * Inverse rotation, from RGBA to ARGB. Example: 0xFF0000FF becomes 0xFFFF0000, which is opaque
   * red.
   */
  private int rgba2argb(int color) {
    return (color << 24) | (color >>> 8);
  }
}
