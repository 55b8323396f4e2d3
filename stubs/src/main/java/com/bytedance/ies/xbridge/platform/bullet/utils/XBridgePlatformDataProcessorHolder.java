// Stand-in for the bridge SDK's registry of per-platform data converters (com.bytedance.ies.xbridge.platform.bullet.utils).
package com.bytedance.ies.xbridge.platform.bullet.utils;

import com.bytedance.ies.xbridge.XBridgePlatformType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XBridgePlatformDataProcessorHolder {
    /** Turns a platform's bridge params into plain maps and back. */
    public interface IPlatformDataProcessor {
        Map<String, Object> toMap(Object platformData);

        Object fromMap(Map<String, ?> data);
    }

    private static final Map<XBridgePlatformType, IPlatformDataProcessor> processors = new ConcurrentHashMap<>();

    public static void registerPlatformDataProcessor(XBridgePlatformType type, IPlatformDataProcessor processor) {
        processors.put(type, processor);
    }

    public static IPlatformDataProcessor getPlatformDataProcessor(XBridgePlatformType type) {
        return processors.get(type);
    }
}
