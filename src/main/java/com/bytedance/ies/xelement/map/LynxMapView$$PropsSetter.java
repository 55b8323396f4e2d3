/*
 * Routes each prop update for the map element by its key to a LynxMapView setter. Keys it does not
 * handle go to the parent setter, so the common view props still apply to this element.
 */
package com.bytedance.ies.xelement.map;

import com.zenlafen.tasm.behavior.StylesDiffMap;
import com.zenlafen.tasm.behavior.ui.LynxBaseUI;
import com.zenlafen.tasm.behavior.ui.view.UISimpleView$$PropsSetter;

/**
 * TemplateClass for @LynxProp in Element:map
 */
public class LynxMapView$$PropsSetter extends UISimpleView$$PropsSetter {
    @Override
    public void setProperty(LynxBaseUI ui, String key, StylesDiffMap props) {
        LynxMapView view = (LynxMapView) ui;
        switch(key) {
          case "center": {
            view.setInitCenter(props.getArray(key));
            break;
          }
          case "zoom": {
            // If no zoom is supplied, 0.0f is used, and setInitZoom passes that straight to
            // zoomTo.
            view.setInitZoom(props.getFloat(key, 0.0f));
            break;
          }
          case "bound": {
            view.setInitBound(props.getMap(key));
            break;
          }
        case "annotation": {
            view.showAnnotation(props.getArray(key));
            break;
          }
        case "line": {
            view.showLine(props.getArray(key));
            break;
        }

          // Every key not named above, such as layout or style props, is handled by the base view
          // setter.
          default:
            super.setProperty(ui, key, props);
            break;
        }
    }
}
