// Stand-in for the bridge SDK's Lynx data converter (com.bytedance.ies.xbridge.platform.lynx): template maps to plain maps and back.
package com.bytedance.ies.xbridge.platform.lynx;

import com.bytedance.ies.xbridge.platform.bullet.utils.XBridgePlatformDataProcessorHolder;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;

import java.util.HashMap;
import java.util.Map;

public class LynxPlatformDataProcessor implements XBridgePlatformDataProcessorHolder.IPlatformDataProcessor {
    /** Lets the bridge read template maps: the stand-in's conversions need nothing registered. */
    public void registerPlatformTypeConverter() {
    }

    @Override
    public Map<String, Object> toMap(Object platformData) {
        return platformData instanceof ReadableMap ? ((ReadableMap) platformData).toHashMap() : new HashMap<>();
    }

    @Override
    public Object fromMap(Map<String, ?> data) {
        return JavaOnlyMap.from(data);
    }
}
