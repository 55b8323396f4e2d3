/*
 * A handle returned by ILynxMapStrategy.addPolyline, and remove takes that line off the map.
 */
package com.bytedance.xelement.map.interfaces;

public interface ILynxPolyline {
    void remove();
}
