// Stand-in for the host app's map service: hands out in-memory maps and has no 3D plugin.
package com.bytedane.aweme.map.inmemory;

import android.content.Context;

import com.bytedane.aweme.map.api.MapPluginLoadListener;
import com.bytedane.aweme.map.api.service.IMapService;
import com.bytedane.aweme.map.api.service.IMapStrategy;

import java.util.ArrayList;
import java.util.List;

public class InMemoryMapService implements IMapService {
    /** Every map created, in order. */
    public final List<InMemoryMapStrategy> maps = new ArrayList<>();

    @Override
    public IMapStrategy createMapStrategy(Context context) {
        InMemoryMapStrategy map = new InMemoryMapStrategy(context);
        maps.add(map);
        return map;
    }

    @Override
    public void load3DMapPluginAndCheckUpgrade(Context context, Boolean sync, MapPluginLoadListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }

    @Override
    public void load3DLocalMapPluginDirectly() {}

    @Override
    public boolean is3DPluginInstalled() {
        return false;
    }
}
