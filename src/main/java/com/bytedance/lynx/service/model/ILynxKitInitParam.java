/*
 * A holder that a caller fills before a view is made. Schema params and the live global props map
 * are read from it, client delegates and builder actions are added to it, and threading, async
 * creation, size specs, kit type, uri and screen-size caching are set on it.
 */
package com.bytedance.lynx.service.model;

import android.net.Uri;

import com.bytedance.lynx.hybrid.base.HybridKitType;
import com.bytedance.lynx.hybrid.param.HybridSchemaParam;

import java.util.List;
import java.util.Map;

/**
 * The init settings a caller gives the kit before it creates a view.
 */
public interface ILynxKitInitParam {
    HybridSchemaParam getHybridSchemaParams();

    /** The live map of the view's global props; callers write into it. */
    Map<String, Object> globalProps();

    void addLynxClientDelegate(ILynxViewClient lynxClientDelegate);

    /** Keys are engine builder method names, values the arguments of that call. */
    void addCustomInitAction(Map<String, List<Object>> actionList);

    /**
     * The boxed Integer parameters here and in the size specs accept null.
     */
    void setThreadStrategy(Integer threadStrategy);

    void setCreateViewAsync(boolean async);

    void setPresetHeightSpec(Integer presetHeightSpec);

    void setPresetWidthSpec(Integer presetWidthSpec);

    void setType(HybridKitType type);

    void setLoadUri(Uri loadUri);

    void setCacheScreenSize(boolean cacheScreenSize);
}
