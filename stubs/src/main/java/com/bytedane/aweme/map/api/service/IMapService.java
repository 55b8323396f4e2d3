// Stand-in for the host app's map service, got from ServiceManager.
package com.bytedane.aweme.map.api.service;

import android.content.Context;

import com.bytedane.aweme.map.api.MapPluginLoadListener;

public interface IMapService {
    IMapStrategy createMapStrategy(Context context);

    void load3DMapPluginAndCheckUpgrade(Context context, Boolean sync, MapPluginLoadListener listener);

    void load3DLocalMapPluginDirectly();

    boolean is3DPluginInstalled();
}
