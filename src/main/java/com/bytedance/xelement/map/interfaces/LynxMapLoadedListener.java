/*
 * A no-argument callback registered through ILynxMapStrategy.addOnMapLoadedListener.
 */
package com.bytedance.xelement.map.interfaces;

public interface LynxMapLoadedListener {
    void onMapLoaded();
}
