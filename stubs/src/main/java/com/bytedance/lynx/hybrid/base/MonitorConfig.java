// Stand-in for the hybrid kit's monitor settings (an outside SDK): the report host.
package com.bytedance.lynx.hybrid.base;

public class MonitorConfig {
    public MonitorConfig(String host) {
    }
}
