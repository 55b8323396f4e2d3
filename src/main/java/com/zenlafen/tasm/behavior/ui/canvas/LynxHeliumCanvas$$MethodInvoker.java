/*
 * Routes a method name from the UI bridge to the matching LynxHeliumCanvas call, forwarding the
 * params and, for every named case but scrollIntoView, the callback.
 */
package com.zenlafen.tasm.behavior.ui.canvas;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker;

public class LynxHeliumCanvas$$MethodInvoker implements LynxUIMethodInvoker<LynxHeliumCanvas> {
    @Override
    public void invoke(LynxHeliumCanvas object, String method, ReadableMap params, Callback callback) {
        switch(method) {
            case "takeScreenshot":
                object.takeScreenshot(params, callback);
                break;

            case "boundingClientRect":
                object.boundingClientRect(params, callback);
                break;

            case "requestUIInfo":
                object.requestUIInfo(params, callback);
                break;

            // Only this case passes no callback through.
            case "scrollIntoView":
                object.scrollIntoView(params);
                break;

            // Unknown names are not thrown; the callback receives code 3 instead.
            default:
                // method not found
                callback.invoke(3);
            break;
        }
    }
}
