// Stand-in for the hybrid kit's base info (an outside SDK): app and device facts, kept as a map of props.
package com.bytedance.lynx.hybrid.base;

import java.util.HashMap;

public class BaseInfoConfig extends HashMap<String, Object> {
    private final String region;
    private final String appId;
    private final String appVersion;
    private final String did;

    public BaseInfoConfig(String region, String appId, String appVersion, String did, boolean isDebug) {
        this.region = region;
        this.appId = appId;
        this.appVersion = appVersion;
        this.did = did;
        put("region", region);
        put("appId", appId);
        put("appVersion", appVersion);
        put("did", did);
    }

    public String getRegion() { return region; }

    public String getAppId() { return appId; }

    public String getAppVersion() { return appVersion; }

    public String getDid() { return did; }
}
