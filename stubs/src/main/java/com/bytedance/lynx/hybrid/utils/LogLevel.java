// Stand-in for the hybrid kit's log levels (an outside SDK).
package com.bytedance.lynx.hybrid.utils;

public enum LogLevel {
    D, I, W, E
}
