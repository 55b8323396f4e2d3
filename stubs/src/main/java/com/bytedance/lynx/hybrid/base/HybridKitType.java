// Stand-in for the hybrid kit's view kinds (an outside SDK).
package com.bytedance.lynx.hybrid.base;

public enum HybridKitType {
    LYNX, WEB
}
