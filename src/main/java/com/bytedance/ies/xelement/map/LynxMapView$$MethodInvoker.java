/*
 * Forwards a UI method call, given by name, to the matching method on a LynxMapView. The first
 * switch turns the name into an index from 0 to 8, and the second switch calls the method for that
 * index, passing the params map, the callback, or both. A name that matches nothing keeps the
 * index -1, and the default branch then answers the callback with the single value 3. Any
 * exception raised during dispatch is printed and rethrown as a RuntimeException carrying the
 * method name.
 */
package com.bytedance.ies.xelement.map;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker;

/**
 * TemplateClass for @LynxUIMethod in Element: map.
 */
public class LynxMapView$$MethodInvoker implements LynxUIMethodInvoker<LynxMapView> {
    @Override
    public void invoke(LynxMapView targetUI, String methodName, ReadableMap params, Callback callback) {
        try {
            // map method name to its id
            int methodId = -1;
            // Matching is exact and case-sensitive. A null methodName makes this String switch
            // throw a NullPointerException, which the catch below wraps.
            switch (methodName) {
                case "setCenter":
                    methodId = 0;
                    break;
                case "setZoom":
                    methodId = 1;
                    break;
                case "setBound":
                    methodId = 2;
                    break;
                case "getCenter":
                    methodId = 3;
                    break;
                case "getZoom":
                    methodId = 4;
                    break;
                case "getBound":
                    methodId = 5;
                    break;
                case "boundingClientRect":
                    methodId = 6;
                    break;
                case "requestUIInfo":
                    methodId = 7;
                    break;
                case "scrollIntoView":
                    methodId = 8;
                    break;

            }

            // invoke method with its id
            switch (methodId) {
                // Indexes 0 to 2 and 8 take only params and never reply. Indexes 3 to 5 take only
                // the callback, and 6 and 7 take both, so any reply comes from the target method
                // itself.
                case 0: {
                    targetUI.setCenter(params);
                    break;
                }
                case 1: {
                    targetUI.setZoom(params);
                    break;
                }
                case 2: {
                    targetUI.setBound(params);
                    break;
                }
                case 3: {
                    targetUI.getCenter(callback);
                    break;
                }
                case 4: {
                    targetUI.getZoom(callback);
                    break;
                }
                case 5: {
                    targetUI.getBound(callback);
                    break;
                }
                case 6: {
                    targetUI.boundingClientRect(params, callback);
                    break;
                }
                case 7: {
                    targetUI.requestUIInfo(params, callback);
                    break;
                }
                case 8: {
                    targetUI.scrollIntoView(params);
                    break;
                }
                default:
                    // The callback is used directly here, so a null callback throws inside the try
                    // and comes out wrapped.
                    callback.invoke(3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message joins the method name and the original exception text, so a failing
            // script call can be traced to the method it named.
            throw new RuntimeException("invokeMethod error: "+ methodName + "\n" + e.toString());
        }
    }
}
