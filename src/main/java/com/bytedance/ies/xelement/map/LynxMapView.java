/*
 * Wraps an AMap 2D map view as a Lynx UI element. createView builds and configures the map only
 * when the AMap MapView class can be loaded; otherwise it returns an empty FrameLayout and leaves
 * mAmap null, so every prop and method returns early. Props and UI methods move the camera or draw
 * markers and polylines, and coordinates arrive as [longitude, latitude] pairs that are swapped
 * into LatLng(latitude, longitude). Camera changes report the screen positions of tracked
 * annotation points and any change in zoom. Each element event fires only if setEvents saw a
 * listener for it.
 */
package com.bytedance.ies.xelement.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.model.VisibleRegion;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LynxMapView extends UISimpleView<FrameLayout> {

  private static final String TAG = "LynxMap2dView";

  /**
   * These names double as the keys looked up in the map passed to setEvents.
   */
  private static final String EVENT_MODULE_LOAD = "moduleload";
  private static final String EVENT_MAP_LOAD = "mapload";
  private static final String EVENT_VIEW_DRAW = "viewdraw";
  private static final String EVENT_ZOOM_CHANGE = "zoomchange";


  private AMap mAmap;
  private com.amap.api.maps2d.MapView mAmapView;

  /**
   * All flags start false, so no element event is sent until setEvents has registered the matching
   * listener.
   */
  private boolean mEnableModuleLoadEvent = false;
  private boolean mEnableMapLoadEvent = false;
  private boolean mEnableViewDrawEvent = false;
  private boolean mEnableZoomChangeEvent = false;

  /**
   * Becomes true at the first camera change and is never reset. showAnnotation sends its own
   * viewdraw event only after that.
   */
  private boolean mIsCameraLoad = false;
  /**
   * Starts at 0.0f, so the first camera change with a nonzero zoom sends zoomchange.
   */
  private float mLastZoomValue = 0.0f;
  /**
   * Holds the point and id of each annotation flagged customWigetView. Each camera change projects
   * these again. The list is cleared and filled through the UI-thread executor.
   */
  private List<LatLngResult> mLatLngList = new ArrayList<>();
  /**
   * Markers added by the current annotation set; the next non-empty set destroys them.
   */
  private List<Marker> mMarkerList = new ArrayList<>();
  /**
   * Polylines drawn by the last line set; the next non-empty set removes them before drawing.
   */
  private List<Polyline> mPolylineList = new ArrayList<>();
  /**
   * Counts annotation prop sets. An image that arrives after a later set began adds no marker,
   * because that set cleared the markers.
   */
  private volatile int mAnnotationBatch;

  public LynxMapView(LynxContext context){
    super(context);
  }

  /**
   * checkPackage runs first so a missing SDK yields a plain container instead of a crash. onCreate
   * is called on the MapView before getMap, the UI settings and the listeners use it.
   */
  @Override protected FrameLayout createView(Context context){
    if(!checkPackage()){
      return new FrameLayout(context);
    }
    MapsInitializer.loadWorldGridMap(true);
    mAmapView = new com.amap.api.maps2d.MapView(context);
    mAmapView.onCreate(null);
    getMapInstance();
    initUiSettings();
    addMapListner();
    return mAmapView;
  }

  /**
   * Probes for the SDK by class name and reports the outcome as a moduleload global event, with
   * true or false, in both cases.
   */
  private boolean checkPackage(){
    try {
      // 尝试加载类
      Class.forName("com.amap.api.maps2d.MapView");
      sendModuleLoadEvent(true);
      return true;
    } catch (ClassNotFoundException e) {
      // 类不存在
      e.printStackTrace();
      sendModuleLoadEvent(false);
      return false;
    }
  }


  /**
   * Fetches the AMap object once and reuses it; every later call sees the cached instance.
   */
  private void getMapInstance(){
    if (mAmap == null){
      mAmap = mAmapView.getMap();
    }
  }

  /**
   * Turns off the built-in zoom buttons, compass, location button and scale bar.
   */
  private void initUiSettings(){
    if (mAmap == null){
      return;
    }
    UiSettings uiSettings = mAmap.getUiSettings();
    uiSettings.setZoomControlsEnabled(false);
    uiSettings.setCompassEnabled(false);
    uiSettings.setMyLocationButtonEnabled(false);
    uiSettings.setScaleControlsEnabled(false);
  }

  private void addMapListner(){
    if (mAmap == null) {
      return;
    }

    mAmap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
        LLog.i(TAG, "onMapLoaded");
        onMapLoad();
      }
    });

    // The listener tracks a camera move in three steps: mark the camera as loaded, report where
    // the tracked points now sit on screen, and report zoom only when it changed.
    mAmap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override
      public void onCameraChange(CameraPosition cameraPosition) {
        LLog.i(TAG, "onCameraChange: " + cameraPosition);
        if (!mIsCameraLoad) {
          mIsCameraLoad = true;
        }
        JavaOnlyMap resultMap;
        JavaOnlyArray changesArray = new JavaOnlyArray();
        // Each tracked point becomes an {x, y, id} entry in screen pixels. A point whose
        // projection is null is skipped.
        for (int i = 0; i < mLatLngList.size(); i++) {
          Point point = null;
          LatLngResult result = mLatLngList.get(i);
          point = convertLatLngToPoint(result.getLatLng());
          if (point != null) {
            resultMap = new JavaOnlyMap();
            resultMap.putInt("x", point.x);
            resultMap.putInt("y", point.y);
            resultMap.putString("id", result.getId());
            changesArray.pushMap(resultMap);
          }
        }
        if (changesArray.size() != 0) {
          onViewDraw(changesArray);
        }
        // Exact float comparison. A pan at zoom 10 sends nothing, while a move from zoom 10 to 11
        // sends zoomchange with 11 and stores 11.
        if (cameraPosition.zoom != mLastZoomValue) {
          LLog.i(TAG, "zoom = " + cameraPosition.zoom);
          mLastZoomValue = cameraPosition.zoom;
          onZoomChange(cameraPosition.zoom);
        }
      }

      @Override
      public void onCameraChangeFinish(CameraPosition cameraPosition) {
        LLog.i(TAG, "onCameraChangeFinish");
      }
    });
  }

  /**
   * A null events map leaves all four flags as they were.
   */
  @Override public void setEvents(Map<String, EventsListener> events) {
    super.setEvents(events);
    if(events != null){
      mEnableModuleLoadEvent = events.containsKey(EVENT_MODULE_LOAD);
      mEnableMapLoadEvent = events.containsKey(EVENT_MAP_LOAD);
      mEnableViewDrawEvent = events.containsKey(EVENT_VIEW_DRAW);
      mEnableZoomChangeEvent = events.containsKey(EVENT_ZOOM_CHANGE);
    }
  }

  /**
   * Sent as a global event with one boolean argument. Unlike the element events below, it is not
   * gated by any flag.
   */
  public void sendModuleLoadEvent(boolean status) {
    JavaOnlyArray args = new JavaOnlyArray();
    args.pushBoolean(status);
    this.mContext.sendGlobalEvent(EVENT_MODULE_LOAD, args);
  }

  /**
   * The element-level form of the module result, carried in the detail key isload.
   */
  public void onModuleLoad(boolean status) {
    if (mEnableModuleLoadEvent && getLynxContext() != null) {
      LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MODULE_LOAD);
      event.addDetail("isload", status);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  public void onMapLoad() {
    if (mEnableMapLoadEvent && getLynxContext() != null) {
      LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_MAP_LOAD);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  /**
   * The changes array holds one {x, y, id} map per visible tracked point.
   */
  public void onViewDraw(JavaOnlyArray changes) {
    if (mEnableViewDrawEvent && getLynxContext() != null) {
      LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_VIEW_DRAW);
      event.addDetail("changes", changes);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  public void onZoomChange(float zoom) {
    if (mEnableZoomChangeEvent && getLynxContext() != null) {
      LynxDetailEvent event = new LynxDetailEvent(getSign(), EVENT_ZOOM_CHANGE);
      event.addDetail("zoom", zoom);
      getLynxContext().getEventEmitter().sendCustomEvent(event);
    }
  }

  /**
   *  ================= prop =================
   */
  @LynxProp(name = "center") public void setInitCenter(ReadableArray value) {
    if (mAmap == null) {
      return;
    }
    // Arrays with fewer than two entries are ignored. The value [116.4, 39.9] becomes LatLng(39.9,
    // 116.4), and the camera moves without animation.
    if(value == null || value.size() < 2) return;
    mAmap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(value.getDouble(1), value.getDouble(0))));
  }
  @LynxProp(name = "zoom") public void setInitZoom(float value) {
    if (mAmap == null) {
      return;
    }
    mAmap.moveCamera(CameraUpdateFactory.zoomTo(value));
  }

  /**
   * Builds a bounds that includes every point in the points array and fits the camera to it
   * without animation. An empty or null map is ignored.
   */
  @LynxProp(name = "bound") public void setInitBound(ReadableMap value) {
    if (mAmap == null) {
      return;
    }
    if(value == null || value.size() == 0) return;
    ReadableArray points = value.getArray("points");
    LLog.i(TAG, "onViewDraw initBound = " + points);
    LatLngBounds.Builder builder = LatLngBounds.builder();
    for (int i = 0; i < points.size(); i++) {
      builder.include(new LatLng(points.getArray(i).getDouble(1), points.getArray(i).getDouble(0)));
    }
    // Padding must hold four numbers in dp. Only the smallest is used because newLatLngBounds
    // takes one padding for all sides. For example, [10, 20, 30, 40] at density 3 becomes
    // dp2px(10) = 30 px.
    ReadableArray padding = value.getArray("padding");
    if (padding != null) {
      List<Integer> paddingArray = new ArrayList<>();
      paddingArray.add(padding.getInt(0));
      paddingArray.add(padding.getInt(1));
      paddingArray.add(padding.getInt(2));
      paddingArray.add(padding.getInt(3));
      int padInt = Collections.min(paddingArray);
      mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dp2px(padInt)));
    } else {
      // With no padding, 100 is passed as-is, so it is in pixels and is not scaled by density.
      mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
  }

  /**
   *  ================= method =================
   */

  @com.zenlafen.tasm.behavior.LynxUIMethod public void setCenter(ReadableMap args){
    if (mAmap == null) {
      return;
    }
    if(args == null || args.size() == 0) return;
    ReadableArray center = args.getArray("center");
    boolean isAnimate = args.getBoolean("isanimate",true);
    if (isAnimate){
      mAmap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(center.getDouble(1), center.getDouble(0))));
    } else{
      mAmap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(center.getDouble(1), center.getDouble(0))));
    }
  }

  @com.zenlafen.tasm.behavior.LynxUIMethod
  public void setZoom(ReadableMap args){
    if (mAmap == null) {
      return;
    }
    if(args == null || args.size() == 0) return;
    // The zoom is read as a double and narrowed to float for zoomTo.
    float zoom = (float)args.getDouble("zoom");
    boolean isAnimate = args.getBoolean("isanimate",true);
    if (isAnimate){
      mAmap.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    } else{
      mAmap.moveCamera(CameraUpdateFactory.zoomTo(zoom));
    }
  }

  /**
   * Works like setInitBound, but the points and padding sit under args.bound and the move follows
   * isanimate, which defaults to true.
   */
  @com.zenlafen.tasm.behavior.LynxUIMethod
  public void setBound(ReadableMap args){
    if (mAmap == null) {
      return;
    }
    if(args == null || args.size() == 0) return;
    ReadableMap bound = args.getMap("bound");
    ReadableArray points = bound.getArray("points");
    boolean isAnimate = args.getBoolean("isanimate",true);
    LatLngBounds.Builder builder = LatLngBounds.builder();
    for (int i = 0; i < points.size(); i++) {
      builder.include(new LatLng(points.getArray(i).getDouble(1), points.getArray(i).getDouble(0)));
    }
    ReadableArray padding = bound.getArray("padding");
    if (padding != null) {
      List<Integer> paddingArray = new ArrayList<>();
      paddingArray.add(padding.getInt(0));
      paddingArray.add(padding.getInt(1));
      paddingArray.add(padding.getInt(2));
      paddingArray.add(padding.getInt(3));
      int padInt = Collections.min(paddingArray);
      if (isAnimate){
        mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dp2px(padInt)));
      } else{
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), dp2px(padInt)));
      }
    } else {
      if (isAnimate){
        mAmap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
      } else{
        mAmap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
      }
    }
  }

  /**
   * Replies (0, [longitude, latitude]), the same order the setters accept. When there is no map or
   * no callback, nothing is ever invoked.
   */
  @com.zenlafen.tasm.behavior.LynxUIMethod
  public void getCenter(Callback callback){
    if (mAmap == null) {
      return;
    }
    if(callback == null) return;
    LatLng latLng = mAmap.getCameraPosition().target;
    JavaOnlyArray center = new JavaOnlyArray();
    center.pushDouble(latLng.longitude);
    center.pushDouble(latLng.latitude);
    callback.invoke(0,center);
  }

  /**
   * Replies (0, zoom) with the current camera zoom as a float.
   */
  @com.zenlafen.tasm.behavior.LynxUIMethod
  public void getZoom(Callback callback){
    if (mAmap == null) {
      return;
    }
    if(callback == null) return;
    float zoom = mAmap.getCameraPosition().zoom;
    callback.invoke(0,zoom);
  }

  /**
   * Replies (0, corners) with four [lng, lat] pairs in the order farLeft, farRight, nearLeft,
   * nearRight.
   */
  @com.zenlafen.tasm.behavior.LynxUIMethod
  public void getBound(Callback callback){
    if (mAmap == null) {
      return;
    }
    if(callback == null) return;
    VisibleRegion visibleRegion = mAmap.getProjection().getVisibleRegion();
    JavaOnlyArray arr = new JavaOnlyArray();
    JavaOnlyArray farLeft = new JavaOnlyArray();
    JavaOnlyArray farRight = new JavaOnlyArray();
    JavaOnlyArray nearLeft = new JavaOnlyArray();
    JavaOnlyArray nearRright = new JavaOnlyArray();

    farLeft.pushDouble(visibleRegion.farLeft.longitude);
    farLeft.pushDouble(visibleRegion.farLeft.latitude);
    farRight.pushDouble(visibleRegion.farRight.longitude);
    farRight.pushDouble(visibleRegion.farRight.latitude);
    nearLeft.pushDouble(visibleRegion.nearLeft.longitude);
    nearLeft.pushDouble(visibleRegion.nearLeft.latitude);
    nearRright.pushDouble(visibleRegion.nearRight.longitude);
    nearRright.pushDouble(visibleRegion.nearRight.latitude);
    arr.pushArray(farLeft);
    arr.pushArray(farRight);
    arr.pushArray(nearLeft);
    arr.pushArray(nearRright);
    callback.invoke(0,arr);
  }

  /**
   * Does the work on the network executor under a lock on the class, so annotation sets from all
   * map instances run one at a time. Each run clears the old markers and points on the UI thread,
   * starts one image fetch per item, and reports customWigetView positions. It then holds the lock
   * until the images settle. A null or empty array leaves the current markers in place.
   */
  @LynxProp(name = "annotation")
  public void showAnnotation(ReadableArray mapDataItems){
      if (mAmap == null) {
          return;
      }
      if(mapDataItems == null || mapDataItems.size() == 0) return;
      LLog.i(TAG, "showAnnotation");
      ThreadUtil.getInstance().getNetworkExecutor().execute(new Runnable() {
          @Override
          public void run() {
              synchronized (LynxMapView.class){
                  // Markers and points change on the UI thread only, where the image results add
                  // markers and camera changes read the points.
                  final int batch = ++mAnnotationBatch;
                  // Posted before this run subscribes to any image, so the clear is queued ahead
                  // of this run's image results on the UI thread.
                  UiThreadImmediateExecutorService.getInstance().execute(() -> {
                      if (mMarkerList != null && mMarkerList.size() != 0) {
                          for (Marker marker : mMarkerList) {
                              if (marker != null) {
                                  marker.destroy();
                              }
                          }
                          mMarkerList.clear();
                      }

                      if (mLatLngList != null && mLatLngList.size() != 0) {
                          mLatLngList.clear();
                      }
                  });
                  JavaOnlyArray changesArray = new JavaOnlyArray();
                  // Starts at one count per item. Each success, stale success or failure counts
                  // down once; any fetch that does neither is covered by the await timeout.
                  CountDownLatch countDownLatch = new CountDownLatch(mapDataItems.size());
                  for (int j = 0; j < mapDataItems.size(); j++){
                      ReadableMap item = mapDataItems.getMap(j);
                      // Only the first point of each item's points array places the marker,
                      // swapped from [lng, lat].
                      LatLng latLng = new LatLng(item.getArray("points").getArray(0).getDouble(1),
                          item.getArray("points").getArray(0).getDouble(0));
                      ReadableMap extra = item.getMap("extra");

                      MarkerOptions markerOptions = new MarkerOptions();
                      markerOptions.position(latLng);
                      // The marker is centred on its point by default; extra may override this
                      // with anchoru and anchorv, each defaulting to 0.5.
                      markerOptions.anchor(0.5f, 0.5f);
                      if (extra != null){
                          markerOptions.anchor((float)extra.getDouble("anchoru", 0.5), (float)extra.getDouble("anchorv", 0.5));
                      }
                      markerOptions.draggable(true);
                      ReadableMap imageSize = item.getMap("imageSize");
                      ImageRequest imageRequest = null;
                      // With imageSize, the decode is resized to the width and height converted
                      // from dp to px; otherwise the image is fetched at its own size.
                      if (imageSize != null){
                          imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getString("imageUrl")))
                              .setResizeOptions(new ResizeOptions(dp2px(imageSize.getInt("width")), dp2px(imageSize.getInt("height"))))
                              .build();
                      } else {
                          imageRequest  = ImageRequest.fromUri(item.getString("imageUrl"));
                      }
                      ImagePipeline imagePipeline = Fresco.getImagePipeline();
                      BaseBitmapDataSubscriber baseBitmapDataSubscriber = new BaseBitmapDataSubscriber() {
                          @Override
                          protected void onNewResultImpl(Bitmap bitmap) {
                              // A newer run has begun and cleared the markers, so this image is
                              // dropped. Example: run 1 times out after 3 s, run 2 takes the lock
                              // and sets the batch to 2, and a late image for run 1 then sees 1 !=
                              // 2. It still counts down.
                              if (batch != mAnnotationBatch) {
                                  countDownLatch.countDown();
                                  return;
                              }
                              markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                              Marker marker = mAmap.addMarker(markerOptions);
                              // The stored rotation is 360 minus rotateAngle, so 90 becomes 270
                              // and the default 0 becomes 360.
                              marker.setRotateAngle((float) (360.0-item.getDouble("rotateAngle", 0.0)));
                              mMarkerList.add(marker);
                              LLog.i(TAG, "onLoadSuccess");
                              countDownLatch.countDown();
                          }

                          @Override
                          protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                              LLog.i(TAG, "onLoadFailure");
                              countDownLatch.countDown();
                          }
                      };
                      DataSource<CloseableReference<CloseableImage>> dataSource =
                          imagePipeline.fetchDecodedImage(imageRequest, null);
                      // Results are delivered through the UI-thread executor, so addMarker and
                      // mMarkerList change only on the UI thread.
                      dataSource.subscribe(baseBitmapDataSubscriber, UiThreadImmediateExecutorService.getInstance());
                      // A flagged item is reported now in this run's viewdraw and added to
                      // mLatLngList, so later camera changes report it again.
                      if (item.getBoolean("customWigetView", false)){
                          Point point = convertLatLngToPoint(latLng);
                          String id = item.getString("id");
                          if (point != null) {
                              JavaOnlyMap resultMap = new JavaOnlyMap();
                              resultMap.putInt("x", point.x);
                              resultMap.putInt("y", point.y);
                              resultMap.putString("id", id);
                              changesArray.pushMap(resultMap);
                              UiThreadImmediateExecutorService.getInstance().execute(
                                  () -> mLatLngList.add(new LatLngResult(latLng, id)));
                          }
                      }
                  }
                  // Before the first camera change, the collected positions are not sent.
                  if (mIsCameraLoad) {
                      if (changesArray.size() != 0) {
                          onViewDraw(changesArray);
                      }
                  }
                  // Wait up to 3 seconds for all marker images to finish loading.
                  try {
                      // The class lock is held during the wait, so the next annotation set cannot
                      // start until these images finish or 3000 ms pass.
                      countDownLatch.await(3000, TimeUnit.MILLISECONDS);
                  } catch (InterruptedException ie){
                      ie.printStackTrace();
                  }

              }
          }
      });
  }


  /**
   * Runs on the caller's thread. A non-empty array removes every earlier polyline and draws one
   * per item from its [lng, lat] points, while an empty or null array keeps the current lines.
   */
  @LynxProp(name = "line")
  public void showLine(ReadableArray mapDataItems) {
    if (mAmap == null) {
      return;
    }
    if (mapDataItems == null || mapDataItems.size() == 0) return;
    if (mPolylineList != null && mPolylineList.size() != 0) {
      for (Polyline polyline : mPolylineList) {
        if (polyline != null) {
          polyline.remove();
        }
      }
      mPolylineList.clear();
    }
    for (int i = 0; i < mapDataItems.size(); i++){
      ReadableMap item = mapDataItems.getMap(i);
      ReadableArray points = item.getArray("points");
      List<LatLng> mLatLngs = new ArrayList<>();
      for (int j = 0; j<points.size(); j++){
        LatLng latLng = new LatLng(points.getArray(j).getDouble(1),
            points.getArray(j).getDouble(0));
        mLatLngs.add(latLng);
      }
      ReadableMap extra = item.getMap("extra");
      PolylineOptions polylineOptions = new PolylineOptions();
      polylineOptions.addAll(mLatLngs);
      // Without extra, the PolylineOptions defaults apply. With extra, line_width is in dp and
      // defaults to px2dp(10f); at density 3 that is 3 dp, which dp2px turns into 9 px.
      // stroke_color is an RGBA int, and the default is red run through argb2rgba and back.
      if (extra != null) {
        polylineOptions.width(
            dp2px(
                (float) extra.getDouble(
                    "line_width", px2dp(10f))))
            .color(rgba2argb(extra.getInt("stroke_color",argb2rgba(Color.argb(255,255,0,0)))))
            .setDottedLine(extra.getBoolean("isDottedLine",false));
      }

      Polyline polyline = mAmap.addPolyline(polylineOptions);
      mPolylineList.add(polyline);
    }
  }



  /**
   * Gives the pixel position of the point within the map view, or null when there is no map.
   */
  private Point convertLatLngToPoint(LatLng latLng) {
    if (mAmap == null) {
      return null;
    }
    return mAmap.getProjection().toScreenLocation(latLng);
  }

  /**
   * Rounds to the nearest pixel; 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
   */
  private int dp2px(float dp) {
    final float scale = mContext.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * Rounds the same way in reverse; 10 px at density 3 gives (int)(3.33 + 0.5) = 3.
   */
  private int px2dp(float px) {
    final float scale = mContext.getResources().getDisplayMetrics().density;
    return (int) (px / scale + 0.5f);
  }

  @Override
  public void destroy() {
    super.destroy();
    // The MapView is told to destroy itself only when createView actually built one.
    if (mAmapView != null) mAmapView.onDestroy();
  }

  /**
   * Rotates the bits left by 8, moving alpha from the top byte to the bottom. 0xFFFF0000 (opaque
   * red) becomes 0xFF0000FF.
   */
  private int argb2rgba(int color) {
    return (color >>> 24) | (color << 8);
  }

  /**
   * Rotates the bits right by 8, the inverse of argb2rgba, so 0xFF0000FF becomes 0xFFFF0000 again.
   */
  private int rgba2argb(int color) {
    return (color << 24) | (color >>> 8);
  }

}
