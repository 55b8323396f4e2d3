/*
 * Applies one changed prop of a LynxMapView per call. The key selects the typed read from the diff
 * map and the matching setter, and any key not listed here goes to the UISimpleView setter so that
 * common view props still apply. Absent values fall back to the defaults given in each read: zoom
 * 0, every boolean false and collision_percent 0.0. Strings, arrays and maps are passed on exactly
 * as read.
 */
package com.bytedance.xelement.map;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.view.UISimpleView$$PropsSetter;

public class LynxMapView$$PropsSetter extends UISimpleView$$PropsSetter {

	public LynxMapView$$PropsSetter() {
		super();
	}

	@Override
	public void setProperty(LynxBaseUI targetObj, String key, StylesDiffMap props) {
		// A target that is not a LynxMapView throws ClassCastException here, before the key is
		// looked at, so even base-class keys fail for it.
		LynxMapView castedTargetObj = (LynxMapView) (targetObj);
		switch (key) {
			case "is_bind_viewdraw":
				castedTargetObj.setBindViewDraw(props.getString("is_bind_viewdraw"));
				break;
			case "is_bind_zoomchange":
				castedTargetObj.setBindZoomChange(props.getString("is_bind_zoomchange"));
				break;
			case "mapstyledata":
				castedTargetObj.setMapStyleData(props.getString("mapstyledata"));
				break;
			case "mapstyle":
				castedTargetObj.setMapStyle(props.getString("mapstyle"));
				break;
			case "center":
				castedTargetObj.setInitCenter(props.getArray("center"));
				break;
			case "zoom":
				castedTargetObj.setInitZoom(props.getFloat("zoom", 0.f));
				break;
			case "bound":
				castedTargetObj.setInitBound(props.getMap("bound"));
				break;
			case "enable_zoom_gestures":
				castedTargetObj.enableInitZoomGestures(props.getBoolean("enable_zoom_gestures", false));
				break;
			case "enable_scroll_gestures":
				castedTargetObj.enableInitScrollGestures(props.getBoolean("enable_scroll_gestures", false));
				break;
			case "enable_rotate_gestures":
				castedTargetObj.enableInitRotateGestures(props.getBoolean("enable_rotate_gestures", false));
				break;
			case "enable_tilt_gestures":
				castedTargetObj.enableInitTiltGestures(props.getBoolean("enable_tilt_gestures", false));
				break;
			case "enable_all_gestures":
				castedTargetObj.enableInitAllGestures(props.getBoolean("enable_all_gestures", false));
				break;
			case "annotation":
				castedTargetObj.showAnnotation(props.getArray("annotation"));
				break;
			case "user_location_annotation":
				castedTargetObj.setUserLocationAnnotation(props.getMap("user_location_annotation"));
				break;
			case "is_bind_selectannotation":
				castedTargetObj.isBindSelectAnnotation(props.getString("is_bind_selectannotation"));
				break;
			case "enable_collision":
				castedTargetObj.enableCollision(props.getBoolean("enable_collision", false));
				break;
			case "collision_percent":
				castedTargetObj.collisionPercent(props.getDouble("collision_percent", 0.0));
				break;
			case "need_user_location_heading":
				castedTargetObj.setNeedUserLocationHeading(props.getBoolean("need_user_location_heading", false));
				break;
			case "line":
				castedTargetObj.showLine(props.getArray("line"));
				break;
			// centerAndZoom is read as a map and goes to the same method that the setCenterAndZoom
			// UI method uses. The prop and the call therefore share its checks and its isanimate
			// default of true.
			case "centerAndZoom":
				castedTargetObj.setCenterAndZoom(props.getMap("centerAndZoom"));
				break;
			default:
				super.setProperty(targetObj, key, props);
				break;
		}
	}
}
