/*
 * Two no-argument callbacks that report whether a load succeeded or failed, with no error details.
 */
package com.bytedance.xmap.api.interfaces;

public interface ILynxMapPluginLoadListener {
    void onSuccess();

    void onFailed();
}
