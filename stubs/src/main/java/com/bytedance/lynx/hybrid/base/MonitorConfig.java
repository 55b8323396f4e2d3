// Stand-in for the hybrid kit's monitor settings (an outside SDK): the report host.
package com.bytedance.lynx.hybrid.base;

public class MonitorConfig {
    private final String host;

    public MonitorConfig(String host) { this.host = host; }

    public String getHost() { return host; }
}
