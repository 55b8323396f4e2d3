// Stand-in for the bridge SDK's platform kinds (com.bytedance.ies.xbridge).
package com.bytedance.ies.xbridge;

public enum XBridgePlatformType { LYNX, WEB }
