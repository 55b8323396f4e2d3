/*
 * Lazily created singleton that looks up the host IMapService through ServiceManager and forwards
 * map-strategy creation and 3D plugin loading to it. It adapts the host plugin listener to
 * ILynxMapPluginLoadListener, so callers never touch the host listener type.
 */
package com.bytedance.xmap.api.impl;

import android.content.Context;

import com.bytedance.xmap.api.interfaces.ILynxMapPluginLoadListener;
import com.bytedane.aweme.map.api.MapPluginLoadListener;
import com.bytedane.aweme.map.api.service.IMapService;
import com.bytedane.aweme.map.api.service.IMapStrategy;
import com.ss.android.ugc.aweme.framework.services.ServiceManager;

public class LynxMapService {
    /**
     * The field is volatile so that, with the double-checked lock in getInstance, other threads
     * see a fully constructed instance.
     */
    private static volatile LynxMapService instance;
    /**
     * The field is static but assigned in the public constructor, so each call to new
     * LynxMapService() replaces the service that every instance uses.
     */
    private static IMapService mapService;

    public static LynxMapService getInstance() {

        if (instance == null) {
            synchronized (LynxMapService.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null)
                    instance = new LynxMapService();
            }
        }
        return instance;
    }

    public LynxMapService() {
        // Every method below calls mapService directly, so they depend on this lookup returning a
        // non-null service.
        mapService = ServiceManager.get().getService(IMapService.class);
    }

    public IMapStrategy createMapStrategy(Context context) {
        return mapService.createMapStrategy(context);
    }

    public void load3DMapPluginAndCheckUpgrade(Context context, Boolean sync, ILynxMapPluginLoadListener callback) {
        // The anonymous listener turns each host success or failure callback into the same call on
        // the Lynx callback.
        mapService.load3DMapPluginAndCheckUpgrade(context, sync, new MapPluginLoadListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    //直接加载本地的3D插件,不检查升级
    public void load3DLocalMapPluginDirectly() {
        mapService.load3DLocalMapPluginDirectly();
    }

    public boolean is3DPluginInstalled() {
        // The answer comes straight from the host service; this class keeps no state about the
        // plugin.
        return mapService.is3DPluginInstalled();
    }

}
