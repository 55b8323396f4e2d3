/*
 * Dispatches a UI method call on a LynxMapView by its method name. Setters and actions get only
 * the params map, getters get only the callback, and a few calls get both. An unknown name invokes
 * the callback with the single argument 3 and leaves the target untouched.
 */
package com.bytedance.xelement.map;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker;

public class LynxMapView$$MethodInvoker implements LynxUIMethodInvoker<LynxMapView> {

	public LynxMapView$$MethodInvoker() {

	}

	@Override
	public void invoke(LynxMapView targetObj, String method, ReadableMap params, Callback callback) {
		try {
			switch (method) {
				case "setCenter":
					targetObj.setCenter(params);
					break;
				case "setZoom":
					targetObj.setZoom(params);
					break;
				case "setCenterAndZoom":
					targetObj.setCenterAndZoom(params);
					break;
				case "setBound":
					targetObj.setBound(params);
					break;
				case "getCenter":
					targetObj.getCenter(callback);
					break;
				case "getZoom":
					targetObj.getZoom(callback);
					break;
				case "getBound":
					targetObj.getBound(callback);
					break;
				case "getBoundWithPadding":
					targetObj.getBoundWithPadding(params, callback);
					break;
				case "setZoomGesturesEnable":
					targetObj.setZoomGesturesEnable(params);
					break;
				case "setScrollGesturesEnable":
					targetObj.setScrollGesturesEnable(params);
					break;
				case "setRotateGesturesEnable":
					targetObj.setRotateGesturesEnable(params);
					break;
				case "setTiltGesturesEnable":
					targetObj.setTiltGesturesEnable(params);
					break;
				case "setAllGesturesEnable":
					targetObj.setAllGesturesEnable(params);
					break;
				case "startMarkerAnimation":
					targetObj.startMarkerAnimation(params);
					break;
				case "deselectAnnotation":
					targetObj.deselectAnnotation(params);
					break;
				case "selectAnnotation":
					targetObj.selectAnnotation(params);
					break;
				case "updateAnnotations":
					targetObj.updateAnnotations(params);
					break;
				case "lnglatToPoint":
					targetObj.lnglatToPoint(params, callback);
					break;
				case "boundingClientRect":
					targetObj.boundingClientRect(params, callback);
					break;
				case "requestUIInfo":
					targetObj.requestUIInfo(params, callback);
					break;
				case "scrollIntoView":
					targetObj.scrollIntoView(params);
					break;
				default:
					callback.invoke(3);
					break;
			}
		} catch (Exception e) {
			// Any exception thrown by a target method is printed and then rethrown as a
			// RuntimeException. Its message carries the method name and the original exception
			// text, so the caller can tell which call failed.
			e.printStackTrace();
			throw new RuntimeException("invokeMethod error: " + method + "\n" + e.toString());
		}
	}
}
